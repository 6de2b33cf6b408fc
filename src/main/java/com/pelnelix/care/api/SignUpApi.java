/*
 * Builds the multipart parameters for creating an account. The fields are mobile number,
 * verification code, first and last name, gender, password and an optional picture. A multipart
 * body is used so the picture file can be sent with the text fields.
 */
package com.pelnelix.care.api;

import com.pelnelix.base.api.BaseApi;
import com.pelnelix.base.net.MultipartRequestParams;

import java.io.File;

public class SignUpApi extends BaseApi {

    public static final String URL = "https://api.example/oauth/sign_up.json";

    public static final String PARAM_MOBILE = "mobile";
    public static final String PARAM_VERIFY_CODE = "verify_code";
    public static final String PARAM_FIRST_NAME = "first_name";
    public static final String PARAM_LAST_NAME = "last_name";
    public static final String PARAM_GENDER = "gender";
    public static final String PARAM_PASSWORD = "password";
    public static final String PARAM_PICTURE = "picture";


    public static MultipartRequestParams getParams(String mobile, String verifyCode, String firstName,
                                                   String lastName, String gender,
                                                   String password, File picture) {
        MultipartRequestParams params = new MultipartRequestParams();
        params.put(PARAM_MOBILE, mobile);
        params.put(PARAM_VERIFY_CODE, verifyCode);
        params.put(PARAM_FIRST_NAME, firstName);
        params.put(PARAM_LAST_NAME, lastName);
        params.put(PARAM_GENDER, gender);
        params.put(PARAM_PASSWORD, password);

        // The picture part is added only when a file is given, so sign-up proceeds without one.
        // The text fields are put even when they are empty.
        if (picture != null) {
            params.put(PARAM_PICTURE, picture);
        }
        return params;
    }

}
