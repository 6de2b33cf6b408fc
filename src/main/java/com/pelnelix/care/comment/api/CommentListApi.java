/*
 * Builds the request parameters for fetching one page of comments of a given type, pairing a fixed
 * endpoint with the current user's access token.
 */
package com.pelnelix.care.comment.api;

import com.pelnelix.base.api.BaseApi;
import com.pelnelix.care.UserManager;

import java.util.HashMap;

/**
 * Description: 获取评论列表
 */

public class CommentListApi extends BaseApi{
    public static final String URL = "https://service.example/order/comment/list.json";

    public static final String PARAM_PAGE = "page";
    public static final String PARAM_SIZE = "size";
    public static final String PARAM_TYPE_ID = "type_id";   // 评论类型ID
    /**
     * The access token is read from the user manager at call time, so the manager must already
     * hold a token; type and page go out as decimal strings, e.g. type 2 and page 3 become "2" and
     * "3".
     */
    public static HashMap<String, String> getParams(int type, int page){
        HashMap<String, String> params = new HashMap<>();
        params.put(PARAM_OAUTH_TOKEN, UserManager.getInstance().getToken().getAccessToken());
        params.put(PARAM_TYPE_ID, String.valueOf(type));
        params.put(PARAM_PAGE, String.valueOf(page));

        return params;
    }
}
