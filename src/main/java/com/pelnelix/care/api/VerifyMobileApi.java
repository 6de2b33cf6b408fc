/*
 * Builds the parameters that check a mobile number against the signed-in account. It sends the
 * current OAuth access token along with the number.
 */
package com.pelnelix.care.api;

import com.pelnelix.base.api.BaseApi;
import com.pelnelix.care.UserManager;

import java.util.HashMap;

public class VerifyMobileApi extends BaseApi {

    public static final String URL = "https://api.example/account/verify_mobile.json";

    public static final String PARAM_MOBILE = "mobile";

    // 检测手机号码是否可以被绑定
    public static HashMap<String ,String> getParams(String mobile){
        HashMap<String, String> params = new HashMap<String, String>();
        // UserManager must already hold a token, because its access token is read here on each
        // call.
        params.put(PARAM_OAUTH_TOKEN, UserManager.getInstance().getToken().getAccessToken());
        params.put(PARAM_MOBILE, mobile);
        return params;
    }
}
