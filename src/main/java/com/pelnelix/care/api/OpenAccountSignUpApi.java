/*
 * Builds the parameters for signing up an account tied to a third-party login. It pairs a mobile
 * number and its verification code with the open token and open id, and adds grant type and
 * password.
 */
package com.pelnelix.care.api;

import java.util.HashMap;

public class OpenAccountSignUpApi {

    public static final String URL = "https://api.example/oauth/sign_up_3rd.json";

    public static final String PARAM_MOBILE = "mobile";
    public static final String PARAM_VERIFY_CODE = "verify_code";
    public static final String PARAM_OPEN_TOKEN = "open_token";
    public static final String PARAM_OPEN_ID = "open_id";
    public static final String PARAM_GRANT_TYPE = "grant_type";
    public static final String PARAM_PASSWORD = "password";

    public static HashMap<String, String> getParams(String mobile, String verifyCode,
                                                    String openToken, String openID,
                                                    String grantType, String password) {
        // Unlike AccessTokenApi, every field is put unconditionally, so empty values are sent as
        // they are and nothing is filtered out.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(PARAM_MOBILE, mobile);
        params.put(PARAM_VERIFY_CODE, verifyCode);
        params.put(PARAM_OPEN_TOKEN, openToken);
        params.put(PARAM_OPEN_ID, openID);
        params.put(PARAM_GRANT_TYPE, grantType);
        params.put(PARAM_PASSWORD, password);
        return params;
    }

}
