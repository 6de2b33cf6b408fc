package com.pelnelix.care.comment.api;

import com.pelnelix.base.api.BaseApi;
import com.pelnelix.care.UserManager;

import java.util.HashMap;

/**
 * Ad covers shown in the square's banner.
 */
public class AdCoverApi extends BaseApi {
    public static final String URL = "https://api.example/ad/cover_list.json";

    public static HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(PARAM_OAUTH_TOKEN, UserManager.getInstance().getToken().getAccessToken());
        return params;
    }
}
