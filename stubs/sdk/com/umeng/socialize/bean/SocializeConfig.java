/*
 * Stand-in for the Umeng social SDK: SocializeConfig, the SSO handlers the app added
 * (UMSsoHandler.addToSocialSDK), found again by their request code.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class SocializeConfig {
    private static final SocializeConfig sConfig = new SocializeConfig();

    private final Map<Integer, UMSsoHandler> mHandlers = new HashMap<Integer, UMSsoHandler>();

    public static SocializeConfig getSocializeConfig() {
        return sConfig;
    }

    public synchronized void setSsoHandler(UMSsoHandler handler) {
        mHandlers.put(handler.getRequestCode(), handler);
    }

    /** The handler added with this request code, or null. */
    public synchronized UMSsoHandler getSsoHandler(int requestCode) {
        return mHandlers.get(requestCode);
    }
}
