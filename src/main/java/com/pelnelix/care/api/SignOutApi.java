package com.pelnelix.care.api;

import com.pelnelix.base.api.BaseApi;
import com.pelnelix.care.UserManager;

import java.util.HashMap;

public class SignOutApi extends BaseApi {

    public static final String URL = "https://api.example/oauth/sign_out.json";

    // 注销当前token
    public static HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(PARAM_OAUTH_TOKEN, UserManager.getInstance().getToken().getAccessToken());
        return params;
    }
}
