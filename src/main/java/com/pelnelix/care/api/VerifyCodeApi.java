package com.pelnelix.care.api;

import com.pelnelix.base.api.BaseApi;

import java.util.HashMap;

public class VerifyCodeApi extends BaseApi {

    public static final String URL = "https://api.example/account/verify_code.json";

    public static final String PARAM_MOBILE = "mobile";
    public static final String PARAM_CODE = "verify_code";

    // Checks the verify code sent to the mobile
    public static HashMap<String, String> getParams(String mobile, String code) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(PARAM_MOBILE, mobile);
        params.put(PARAM_CODE, code);
        return params;
    }
}
