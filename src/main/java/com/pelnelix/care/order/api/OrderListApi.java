/*
 * Builds the parameter map for a paged, filterable order listing at URL. Five convenience
 * overloads fill the filters they do not take with 0 and forward to the eight-argument version.
 * That version writes every key on every call, so an unset filter is sent as "0", or "0.0" for
 * coordinates, rather than being left out.
 */
package com.pelnelix.care.order.api;

import com.pelnelix.base.api.BaseApi;
import com.pelnelix.care.UserManager;

import java.util.HashMap;

/**
 * url: order/list.json
 *
 */
public class OrderListApi extends BaseApi{

    public static final String URL = "https://care.example/order/list.json";

    public static final String PARAM_LOCATION_LAT = "location_lat";

    public static final String PARAM_LOCATION_LNG = "location_lng";

    public static final String PARAM_PROVINCE_ID = "province_id";

    public static final String PARAM_CITY_ID = "city_id";

    public static final String PARAM_TYPE = "type_id";

    public static final String PARAM_GENDER = "gender";

    public static final String PARAM_DISTANCE = "distance";

    public static final String PARAM_PAGE = "page";

    public static final String PARAM_SIZE = "size";

    public static final String PARAM_TYPE_ID = "type_id";

    /**
     * Page size written into every request, giving "10". The field is not final, so changing it
     * affects all later calls.
     */
    private static int SIZE = 10;



    public static HashMap<String, String> getParams() {
        // Every filter is 0 and the page is 0 too, so the request carries page "0".
        return getParams(0, 0, 0, 0, 0, 0, 0, 0);
    }

    public static HashMap<String, String> getParams(int page) {
        return getParams(0, 0, 0, 0, 0, 0, 0, page);
    }

    public static HashMap<String, String> getParams(int type, int gender, int distance, int page) {
        return getParams(0, 0, 0, 0, type, gender, distance, page);
    }

    /**
     * When called with three int arguments, Java picks this overload over the lat/lng one. For
     * example, getParams(3, 7, 2) sends province 3, city 7 and page 2, and coordinates must be
     * passed as doubles to reach the version below.
     */
    public static HashMap<String, String> getParams(int provinceId, int cityId, int page) {
        return getParams(0, 0, provinceId, cityId, 0, 0, 0, page);
    }

    /**
     * Only latitude, longitude and page are set here; the ids and filters go through as 0.
     */
    public static HashMap<String, String> getParams(double lat, double lng, int page) {
        return getParams(lat, lng, 0, 0, 0, 0, 0, page);
    }

    public static HashMap<String, String> getParams(
            double lat,
            double lng,
            int provinceId,
            int cityId,
            int type,
            int gender,
            int distance,
            int page) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(PARAM_OAUTH_TOKEN, UserManager.getInstance().getToken().getAccessToken());
        params.put(PARAM_LOCATION_LAT, String.valueOf(lat));
        params.put(PARAM_LOCATION_LNG, String.valueOf(lng));
        params.put(PARAM_PROVINCE_ID, String.valueOf(provinceId));
        params.put(PARAM_CITY_ID, String.valueOf(cityId));
        params.put(PARAM_PAGE, String.valueOf(page));
        params.put(PARAM_SIZE, String.valueOf(SIZE));

        // The type is sent under "type_id". For example, getParams(4, 1, 5, 2) gives type_id "4",
        // gender "1", distance "5", page "2" and location "0.0".
        params.put(PARAM_TYPE_ID, String.valueOf(type));
        params.put(PARAM_GENDER, String.valueOf(gender));
        params.put(PARAM_DISTANCE, String.valueOf(distance));
        return params;
    }

}
