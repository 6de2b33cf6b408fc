/*
 * Builds the request parameters for the my-orders tabs list; the only parameter is the signed-in
 * user's OAuth token.
 */
package com.pelnelix.care.order.api;

import com.pelnelix.base.api.BaseApi;
import com.pelnelix.care.UserManager;

import java.util.HashMap;

/**
 * url : order/my_list/tabs_new.json
 *
 */
public class OrderTabsApi extends BaseApi {

    public static final String URL = "https://care.example/order/my_list/tabs_new.json";

    public static HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Requires a login, because getToken() is dereferenced without a check.
        params.put(PARAM_OAUTH_TOKEN, UserManager.getInstance().getToken().getAccessToken());

        return params;
    }
}
