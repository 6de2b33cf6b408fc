/*
 * Builds the parameters for the system config request: the user's access token plus a fixed
 * os_type.
 */
package com.pelnelix.care.main.api;

import com.pelnelix.base.api.BaseApi;
import com.pelnelix.care.UserManager;

import java.util.HashMap;

public class ServiceTypeApi extends BaseApi {
    public static final String URL = "https://care-service.example/system/config.json";

    public static final String PARAM_OS_TYPE = "os_type";

    public static HashMap<String, String> getParams(){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(PARAM_OAUTH_TOKEN, UserManager.getInstance().getToken().getAccessToken());
        // The value is always sent as the string "1".
        params.put(PARAM_OS_TYPE, String.valueOf(1));

        return params;
    }
}
