/*
 * Builds the parameter map for inviting a chosen user to take an order, posted to URL. It mirrors
 * the order-creation fields and adds the target user's id under "trade_user_id". A shorter
 * overload forwards null as the summary to the full one, which converts numbers to strings and
 * stores text values unchanged in a new map for each call.
 */
package com.pelnelix.care.order.api;

import com.pelnelix.base.api.BaseApi;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.care.UserManager;

import java.util.HashMap;

/**
 * url : order/invite.json
 *
 */
public class OrderInviteApi extends BaseApi {

    public static final String URL = "https://care.example/order/invite.json";

    public static final String PARAM_CATE_ID = "category_id";

    public static final String PARAM_TYPE_ID = "type_id";

    public static final String PARAM_USER_ID = "trade_user_id";

    public static final String PARAM_START_TIME = "start_time";

    public static final String PARAM_END_TIME = "end_time";

    public static final String PARAM_ADDRESS = "address";

    public static final String PARAM_LAT = "location_lat";

    public static final String PARAM_LNG = "location_lng";

    public static final String PARAM_FEE_RATE = "fee_rate";

    public static final String PARAM_SUMMARY = "summary";

    public static final String PARAM_TIP = "fee_tips";

    public static HashMap<String, String> getParams(
            int cateid,
            int typeid,
            int userId,
            long startTime,
            long endTime,
            int timeType,
            String tip,
            String address,
            double lat,
            double lng,
            String rate) {
        // Same argument order as the full version, minus the summary, which is passed as null.
        // Whether a summary key is written is left to the StringUtils.isEmpty test below.
        return getParams(cateid, typeid, userId, startTime, endTime, timeType, tip, address, lat, lng, rate, null);
    }

    public static HashMap<String, String> getParams(
            int cateid,
            int typeid,
            int userId,
            long startTime,
            long endTime,
            int timeType,
            String tip,
            String address,
            double lat,
            double lng,
            String rate,
            String summary) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(PARAM_OAUTH_TOKEN, UserManager.getInstance().getToken().getAccessToken());
        params.put(PARAM_CATE_ID, String.valueOf(cateid));
        params.put(PARAM_TYPE_ID, String.valueOf(typeid));
        // The invited user's id is sent in decimal, so 88 becomes "88". Its key name differs from
        // the parameter name userId.
        params.put(PARAM_USER_ID, String.valueOf(userId));
        // Times pass through as the caller's long values without conversion. A start of 1000 and
        // an end of 2000 become "1000" and "2000".
        params.put(PARAM_START_TIME, String.valueOf(startTime));
        params.put(PARAM_END_TIME, String.valueOf(endTime));

        // The address, fee rate and tip strings are stored as given, including null, which HashMap
        // accepts as a value.
        params.put(PARAM_ADDRESS, address);
        // Coordinates are always written, so zero becomes "0.0" and 31.5 becomes "31.5".
        params.put(PARAM_LAT, String.valueOf(lat));
        params.put(PARAM_LNG, String.valueOf(lng));

        params.put(PARAM_FEE_RATE, rate);

        // The summary entry appears only when StringUtils says the text is not empty.
        if (!StringUtils.isEmpty(summary)) {
            params.put(PARAM_SUMMARY, summary);
        }

        params.put(PARAM_TIP, tip);

        return params;
    }


}
