/*
 * Builds the parameters for asking which of the signed-in user's coupons apply to one order: the
 * access token plus the order id.
 */
package com.pelnelix.care.wallet.api;

import com.pelnelix.base.api.BaseApi;
import com.pelnelix.care.UserManager;

import java.util.HashMap;

/**
 * url : wallet/coupon/list.json
 *
 */
public class CouponListApi extends BaseApi {

    public static final String URL = "https://care.example/wallet/coupon/list.json";

    public static final String PARAM_ORDER_ID = "order_id";

    /**
     * The coupons of the signed-in user that can pay for this order.
     */
    public static HashMap<String, String> getParams(int orderId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(PARAM_OAUTH_TOKEN, UserManager.getInstance().getToken().getAccessToken());
        // The int id goes out as its decimal string, for example 42 becomes "42".
        params.put(PARAM_ORDER_ID, String.valueOf(orderId));

        return params;
    }
}
