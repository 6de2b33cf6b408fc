/*
 * Builds the parameter map for confirming payment of an order at URL. The three-argument overload
 * passes coupon 0, and the full version writes the coupon, cash price and pay price only when each
 * is non-zero. The token and order id are always included.
 */
package com.pelnelix.care.order.api;

import com.pelnelix.base.api.BaseApi;
import com.pelnelix.care.UserManager;

import java.util.HashMap;

/**
 * url : order/pay_confirm.json
 *
 */
public class OrderPayCommentApi extends BaseApi{

    public static final String URL = "https://care.example/order/pay_confirm.json";

    private static final String PARAM_ORDER_ID = "order_id";

    private static final String PARAM_COUPON_ID = "coupon_id";

    private static final String PARAM_CASH_PRICE = "cash_price";

    private static final String PARAM_PAY_PRICE = "pay_price";


    public static HashMap<String, String> getParams(
            int orderId,
            double cashPrice,
            double payPrice) {
        // With no coupon given, the coupon_id key is absent rather than set to "0".
        return getParams(orderId, 0, cashPrice, payPrice);
    }

    public static HashMap<String, String> getParams(
            int orderId,
            int couponId,
            double cashPrice,
            double payPrice) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(PARAM_OAUTH_TOKEN, UserManager.getInstance().getToken().getAccessToken());
        params.put(PARAM_ORDER_ID, String.valueOf(orderId));

        if (couponId != 0) {
            params.put(PARAM_COUPON_ID, String.valueOf(couponId));
        }

        // Both 0.0 and -0.0 compare equal to 0 and are omitted. For example, getParams(5, 0.0,
        // 12.5) sends only order_id "5", pay_price "12.5" and the token.
        if (cashPrice != 0) {
            params.put(PARAM_CASH_PRICE, String.valueOf(cashPrice));
        }

        if (payPrice != 0) {
            params.put(PARAM_PAY_PRICE, String.valueOf(payPrice));
        }

        return params;
    }
}
