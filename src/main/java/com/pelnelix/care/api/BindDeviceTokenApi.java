/*
 * Builds the parameters for binding a push device token to the signed-in account. The OAuth token
 * value is read from UserManager at call time, so a token must be held before getParams is called.
 */
package com.pelnelix.care.api;

import com.pelnelix.base.api.BaseApi;
import com.pelnelix.care.UserManager;

import java.util.HashMap;

public class BindDeviceTokenApi extends BaseApi {

    public static final String URL = "https://api.example/oauth/bind_token.json";

    public static final String PARAM_OS_TYPE = "os_type";
    public static final String PARAM_DEVICE_TOKEN = "device_token";

    private static final int OS_TYPE = 1;

    public static HashMap<String, String> getParams(String token) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(PARAM_OAUTH_TOKEN, UserManager.getInstance().getToken().getAccessToken());
        // The fixed os type is sent as its string form, "1".
        params.put(PARAM_OS_TYPE, String.valueOf(OS_TYPE));
        params.put(PARAM_DEVICE_TOKEN, token);
        return params;
    }

}
