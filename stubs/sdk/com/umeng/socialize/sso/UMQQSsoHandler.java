/*
 * Stand-in for the Umeng social SDK: UMQQSsoHandler, the QQ sign-in handler (app id, app key and
 * the target URL of shares).
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
    public static final int REQUEST_CODE = 0x5101;

    private String mTargetUrl;

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        super(activity, appId, appKey);
    }

    public void setTargetUrl(String targetUrl) {
        mTargetUrl = targetUrl;
    }

    public String getTargetUrl() {
        return mTargetUrl;
    }

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }
}
