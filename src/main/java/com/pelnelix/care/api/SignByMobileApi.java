package com.pelnelix.care.api;

import com.pelnelix.base.api.BaseApi;

import java.util.HashMap;

public class SignByMobileApi extends BaseApi {

    public static final String URL = "https://api.example/oauth/sign_by_mobile.json";

    public static final String PARAM_MOBILE = "mobile";

    // Asks the server to send a verify code to the mobile by SMS
    public static HashMap<String, String> getParams(String mobile) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(PARAM_MOBILE, mobile);
        return params;
    }
}
