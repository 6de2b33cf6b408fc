/*
 * Builds the query parameters for one page of the notice list: the current user's access token
 * under the base API's token key, plus the page number as a string. The token is read directly, so
 * a user token must exist before this is called.
 */
package com.pelnelix.care.notice.api;

import com.pelnelix.base.api.BaseApi;
import com.pelnelix.care.UserManager;

import java.util.HashMap;

/**
 * Notice-通知 相关的Api
 */
public class NoticeListApi extends BaseApi {
    public static final String PARAM_PAGE = "page";
    public static final String PARAM_SIZE = "size";

    public static final String URL = "https://api.example/notices/list.json";

    public static HashMap<String, String> getParams(int page) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(PARAM_OAUTH_TOKEN, UserManager.getInstance().getToken().getAccessToken());
        params.put(PARAM_PAGE, String.valueOf(page));
        return params;
    }
}
