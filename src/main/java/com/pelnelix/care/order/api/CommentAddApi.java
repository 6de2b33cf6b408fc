/*
 * Builds the parameter map for posting a comment on an order, to be sent to URL. Each call returns
 * a new map that holds the current access token, the order id, the score and the comment text.
 */
package com.pelnelix.care.order.api;

import com.pelnelix.base.api.BaseApi;
import com.pelnelix.care.UserManager;

import java.util.HashMap;

/**
 * url: order/comment/add.json
 *
 */
public class CommentAddApi extends BaseApi {

    public static final String URL = "https://care.example/order/comment/add.json";

    private static final String PARAM_ORDER_ID = "order_id";

    private static final String PARAM_ORDER_SCORE = "score";

    private static final String PARAM_ORDER_CONTENT = "content";


    /**
     * The token is read at call time, so the map belongs to whoever is logged in then. For
     * example, id 12 and score 5 become "12" and "5", and the content is stored as given.
     */
    public static HashMap<String, String> getParams(int id, int score, String content) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(PARAM_OAUTH_TOKEN, UserManager.getInstance().getToken().getAccessToken());
        params.put(PARAM_ORDER_ID, String.valueOf(id));
        params.put(PARAM_ORDER_SCORE, String.valueOf(score));
        params.put(PARAM_ORDER_CONTENT, content);

        return params;
    }
}
