/*
 * Builds the request parameters for listing the signed-in user's wallet accounts; the only
 * parameter is the current OAuth access token.
 */
package com.pelnelix.care.wallet.api;

import com.pelnelix.base.api.BaseApi;
import com.pelnelix.care.UserManager;

import java.util.HashMap;

/**
 * url : wallet/account/list.json
 *
 */
public class AccountListApi extends BaseApi {

    public static final String URL = "https://care.example/wallet/account/list.json";

    public static HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Reads the token from UserManager on each call, so a user must be signed in first.
        params.put(PARAM_OAUTH_TOKEN, UserManager.getInstance().getToken().getAccessToken());

        return params;
    }
}
