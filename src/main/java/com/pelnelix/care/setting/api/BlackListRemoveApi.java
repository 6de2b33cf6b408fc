/*
 * Request description for removing one user from the signed-in user's blacklist: URL is the
 * endpoint and getParams builds its parameters.
 */
package com.pelnelix.care.setting.api;

import com.pelnelix.base.api.BaseApi;
import com.pelnelix.care.UserManager;

import java.util.HashMap;

public class BlackListRemoveApi extends BaseApi {
    public static final String URL                      = "https://care-service.example/users/blacklist/remove.json";
    public static final String PARAMUSERID = "user_id";

    
    /**
     * Sends the access token under the inherited PARAM_OAUTH_TOKEN key and the id as a decimal
     * string under "user_id"; 42 becomes "42".
     */
    public static HashMap<String, String> getParams(int userid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(PARAM_OAUTH_TOKEN, UserManager.getInstance().getToken().getAccessToken());
        params.put(PARAMUSERID, String.valueOf(userid));
        return params;
    }
}
