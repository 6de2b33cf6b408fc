/*
 * Builds the parameters for resetting a password using a mobile number, a verification code and
 * the new password. All three values are put as given, with no check for empty values and no OAuth
 * token.
 */
package com.pelnelix.care.api;

import com.pelnelix.base.api.BaseApi;

import java.util.HashMap;

public class ResetPasswordApi extends BaseApi{

    public static final String URL = "https://api.example/account/reset_password.json";

    public static final String PARAM_MOBILE = "mobile";
    public static final String PARAM_CODE = "verify_code";
    public static final String PARAM_PASSWORD = "password";

    public static HashMap<String, String> getParams(String mobile,String code,String password){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(PARAM_MOBILE, mobile);
        params.put(PARAM_CODE, code);
        params.put(PARAM_PASSWORD, password);
        return params;
    }
}
