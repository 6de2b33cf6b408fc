/*
 * Builds the parameter map for cancelling an order at URL. It carries exactly two keys: the access
 * token and the order id.
 */
package com.pelnelix.care.order.api;

import com.pelnelix.base.api.BaseApi;
import com.pelnelix.care.UserManager;

import java.util.HashMap;

/**
 * url: order/cancel.json
 *
 */
public class OrderCancelApi extends BaseApi {

    public static final String URL = "https://care.example/order/cancel.json";

    private static final String PARAM_ORDER_ID = "order_id";


    /**
     * The id is turned into a decimal string, so 7 becomes "7". The token is looked up anew on
     * every call, so the maps are not cached.
     */
    public static HashMap<String, String> getParams(int id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(PARAM_OAUTH_TOKEN, UserManager.getInstance().getToken().getAccessToken());
        params.put(PARAM_ORDER_ID, String.valueOf(id));

        return params;
    }
}
