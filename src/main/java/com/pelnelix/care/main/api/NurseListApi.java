/*
 * Builds the query parameters for the nurse list request: the current user's access token,
 * latitude and longitude as decimal strings, an optional page number and a fixed page size. The
 * shorter overloads fall back to coordinates 0,0 and page 0.
 */
package com.pelnelix.care.main.api;

import com.pelnelix.base.api.BaseApi;
import com.pelnelix.care.UserManager;

import java.util.HashMap;

public class NurseListApi extends BaseApi {
    public static final String URL = "https://care-service.example/users/nurse_list.json";

    public static final String PARAM_LOCATION_LNG = "location_lng";
    public static final String PARAM_LOCATION_LAT = "location_lat";
    public static final String PARAM_PAGE = "page";
    public static final String PARAM_SIZE = "size";

    /**
     * Sent as the size parameter on every call, whatever overload is used.
     */
    private static int SIZE = 50;

    public static HashMap<String, String> getParams(){
        return getParams(0, 0);
    }

    public static HashMap<String, String> getParams(double locationLat,double locationLng){
        return getParams(locationLat, locationLng, 0);
    }

    public static HashMap<String, String> getParams(double locationLat, double locationLng, int page){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(PARAM_OAUTH_TOKEN, UserManager.getInstance().getToken().getAccessToken());

        params.put(PARAM_LOCATION_LAT, String.valueOf(locationLat));
        params.put(PARAM_LOCATION_LNG, String.valueOf(locationLng));
        // Page 1 and below leave the page key out entirely, so page 3 adds "3" while page 1 or 0
        // adds nothing.
        if(page > 1){
            params.put(PARAM_PAGE, String.valueOf(page));
        }
        params.put(PARAM_SIZE, String.valueOf(SIZE));
        return params;
    }
}
