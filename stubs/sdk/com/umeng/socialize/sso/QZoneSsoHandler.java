/*
 * Stand-in for the Umeng social SDK: QZoneSsoHandler, the QZone sign-in handler (app id and key).
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {
    public static final int REQUEST_CODE = 0x5102;

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        super(activity, appId, appKey);
    }

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }
}
