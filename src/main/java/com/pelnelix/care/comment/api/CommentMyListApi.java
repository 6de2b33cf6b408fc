/*
 * Builds the request parameters for the current user's own comment list, picking the comment type
 * from a nurse flag and optionally naming a specific user.
 */
package com.pelnelix.care.comment.api;

import com.pelnelix.base.api.BaseApi;
import com.pelnelix.care.UserManager;

import java.util.HashMap;

/**
 * Description: 获取我的评论列表
 */
public class CommentMyListApi extends BaseApi{
    public static final String URL = "https://service.example/order/comment/my_list.json";

    public static final String PARAM_PAGE = "page";
    public static final String PARAM_SIZE = "size";
    public static final String PARAM_TYPE_ID = "type_id";   // 评论类型ID

    public static final String USER_ID = "user_id";     // user id

    /**
     * Delegates with user id 0, which the full overload treats as no user, so the user_id key is
     * left out entirely.
     */
    public static HashMap<String, String> getParams(boolean isNurse, int page){
        return getParams(0, isNurse, page);
    }
    public static HashMap<String, String> getParams(int userId, boolean isNurse, int page){
        HashMap<String, String> params = new HashMap<>();
        params.put(PARAM_OAUTH_TOKEN, UserManager.getInstance().getToken().getAccessToken());
        // A true flag sends type "1", false sends "2"; no other values can be produced here.
        params.put(PARAM_TYPE_ID, isNurse ? "1" : "2");
        params.put(PARAM_PAGE, String.valueOf(page));

        // Zero is the sentinel for omitting the key; any other id, negatives included, is sent,
        // e.g. 42 adds user_id "42".
        if(userId!=0){
            params.put(USER_ID, String.valueOf(userId));
        }

        return params;
    }
}
