/*
 * Stand-in for the Umeng social SDK: UMWXHandler, the WeChat sign-in handler (app id and secret).
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    public static final int REQUEST_CODE = 0x5103;

    public UMWXHandler(Context context, String appId, String appSecret) {
        super(context, appId, appSecret);
    }

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }
}
