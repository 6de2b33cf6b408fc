/*
 * Builds the parameter map for the user's own order list at URL. Unlike the general listing, the
 * full overload adds a filter only when it holds a value: positive coordinates and ids, a page
 * above 1, and a status other than Order.STATUS_ALL. The token and the page size are always
 * present.
 */
package com.pelnelix.care.order.api;

import com.pelnelix.base.api.BaseApi;
import com.pelnelix.care.UserManager;
import com.pelnelix.care.order.model.Order;

import java.util.HashMap;

/**
 * url : order/my_list.json
 *
 */
public class OrderMyListApi extends BaseApi{

    public static final String URL = "https://care.example/order/my_list.json";

    public static final String PARAM_LOCATION_LAT = "location_lat";

    public static final String PARAM_LOCATION_LNG = "location_lng";

    public static final String PARAM_PROVINCE_ID = "province_id";

    public static final String PARAM_CITY_ID = "city_id";

    public static final String PARAM_STATUS_ID = "status_id";

    public static final String PARAM_PAGE = "page";

    public static final String PARAM_SIZE = "size";

    public static final String PARAM_TYPE_ID = "type_id";

    private static int SIZE = 10;


    public static HashMap<String, String> getParams() {
        // Passes 0 for every argument, including the status, so whether a status filter is sent
        // depends on how 0 compares with Order.STATUS_ALL.
        return getParams(0, 0, 0, 0, 0, 0);
    }

    public static HashMap<String, String> getParams(int status, int page) {
        return getParams(0, 0, 0, 0, status, page);
    }

    /**
     * With four int arguments this overload wins over the lat/lng one. Coordinates must be passed
     * as doubles to select the version below.
     */
    public static HashMap<String, String> getParams(int provinceId, int cityId, int status, int page) {
        return getParams(0, 0, provinceId, cityId, status, page);
    }

    public static HashMap<String, String> getParams(double lat, double lng, int status, int page) {
        return getParams(lat, lng, 0, 0, status, page);
    }

    public static HashMap<String, String> getParams(
            double lat,
            double lng,
            int provinceId,
            int cityId,
            int status,
            int page) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(PARAM_OAUTH_TOKEN, UserManager.getInstance().getToken().getAccessToken());
        // Zero and negative coordinates are both left out, so a value at or below 0 never reaches
        // the request.
        if (lat > 0) params.put(PARAM_LOCATION_LAT, String.valueOf(lat));
        if (lng > 0) params.put(PARAM_LOCATION_LNG, String.valueOf(lng));
        if (provinceId > 0) params.put(PARAM_PROVINCE_ID, String.valueOf(provinceId));
        if (cityId > 0) params.put(PARAM_CITY_ID, String.valueOf(cityId));
        // Page 0 or 1 adds no page key. For example, getParams(0, 0, 0, 0, Order.STATUS_ALL, 3)
        // sends only the token, page "3" and size "10".
        if (page > 1) {
            params.put(PARAM_PAGE, String.valueOf(page));
        }

        // status 99 means no status filter
        if (status != Order.STATUS_ALL) {
            params.put(PARAM_STATUS_ID, String.valueOf(status));
        }

        // The size is always sent, taken from SIZE.
        params.put(PARAM_SIZE, String.valueOf(SIZE));

        return params;
    }
}
