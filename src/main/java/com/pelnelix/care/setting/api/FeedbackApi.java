/*
 * Request description for submitting feedback, optionally tied to an order. Both getParams forms
 * build one map that always holds the access token and adds the order id and content only when
 * StringUtils.isEmpty reports them non-empty, so the same map serves plain feedback and order
 * feedback.
 */
package com.pelnelix.care.setting.api;

import com.pelnelix.base.api.BaseApi;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.care.UserManager;

import java.util.HashMap;

public class FeedbackApi extends BaseApi {

    public static final String URL          = "https://care-service.example/system/feedback.json";
    /**
     * Declaring this here hides the inherited PARAM_OAUTH_TOKEN inside this class, so getParams
     * puts the token under "oauth_token".
     */
    public static final String PARAM_OAUTH_TOKEN      = "oauth_token";
    public static final String PARAM_CONTENT        = "content";
    public static final String PARAM_ORDER_ID   = "order_id";

    
    /**
     * Passes an empty order id, which the two-argument form leaves out, so the map holds at most
     * the token and content.
     */
    public static HashMap<String, String> getParams(String content) {
        return getParams("", content);
    }

    public static HashMap<String, String> getParams(String order_id, String content) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();

        paramsMap.put(PARAM_OAUTH_TOKEN, UserManager.getInstance().getToken().getAccessToken());

        if (!StringUtils.isEmpty(order_id)) {
            paramsMap.put(PARAM_ORDER_ID, order_id);
        }
        // Empty content is skipped, so feedback with no text sends only the token and, if given,
        // the order id.
        if (!StringUtils.isEmpty(content)) {
            paramsMap.put(PARAM_CONTENT, content);
        }

        return paramsMap;
    }
    
}
