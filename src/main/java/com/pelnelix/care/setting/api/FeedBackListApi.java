/*
 * Request description for one page of the signed-in user's feedback list: URL is the endpoint and
 * getParams builds its parameters.
 */
package com.pelnelix.care.setting.api;

import com.pelnelix.base.api.BaseApi;
import com.pelnelix.care.UserManager;

import java.util.HashMap;

public class FeedBackListApi extends BaseApi {
    public static final String URL                      = "https://care-service.example/system/feedback_list.json";
    public static final String PARAM_PAGE = "page";

    
    /**
     * Requires a token held by UserManager; the page number goes in as a decimal string, so page 1
     * is sent as "1".
     */
    public static HashMap<String, String> getParams(int page) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(PARAM_OAUTH_TOKEN, UserManager.getInstance().getToken().getAccessToken());
        params.put(PARAM_PAGE, String.valueOf(page));
        return params;
    }
}
