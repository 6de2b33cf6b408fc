/*
 * Builds a parameter map holding the user's access token and, when given, longitude and latitude
 * strings; unlike the other builders, these are instance methods.
 */
package com.pelnelix.care.main.api;

import com.pelnelix.base.api.BaseApi;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.care.UserManager;

import java.util.HashMap;

public class VerifyCodeApi extends BaseApi {
    public static final String URL = "https://care-service.example/users/nurse_list.json";

    public static final String PARAM_LNG = "location_lng";
    public static final String PARAM_LAT = "location_lat";


    public HashMap<String, String> getParams(){
        // Empty strings make both location keys drop out, leaving only the token.
        return getParams("","");
    }

    /**
     * Takes longitude before latitude, the reverse of NurseListApi's order; each coordinate is
     * added only when non-empty, so either may be sent alone.
     */
    public HashMap<String, String> getParams(String lng,String lat){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(PARAM_OAUTH_TOKEN, UserManager.getInstance().getToken().getAccessToken());

        if(!StringUtils.isEmpty(lng))
            params.put(PARAM_LNG, lng);
        if(!StringUtils.isEmpty(lat))
            params.put(PARAM_LAT, lat);
        return params;
    }
}
