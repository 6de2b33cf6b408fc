/*
 * Stand-in for the Umeng social SDK: UMSsoHandler, the single-sign-on handler of one platform,
 * keeping the app id and key it was made with (not the context) and a request code. addToSocialSDK() registers it
 * in the SocializeConfig. The stand-in's sign-in starts no activity, so authorizeCallBack has
 * nothing to finish and does nothing.
 */
package com.umeng.socialize.sso;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
    private final String mAppId;
    private final String mAppKey;

    protected UMSsoHandler(Context context, String appId, String appKey) {
        mAppId = appId;
        mAppKey = appKey;
    }

    public abstract int getRequestCode();

    public String getAppId() {
        return mAppId;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().setSsoHandler(this);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
