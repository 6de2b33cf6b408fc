/*
 * Builds the parameter map for the newer personal order list at URL, made up of the token, the
 * action code and the page. Every key is always written, so getParams(2, 1) yields action "2" and
 * page "1" with no values skipped.
 */
package com.pelnelix.care.order.api;

import com.pelnelix.base.api.BaseApi;
import com.pelnelix.care.UserManager;

import java.util.HashMap;

public class OrderMyListNewApi extends BaseApi{

    public static final String URL = "https://care.example/order/my_list_new.json";

    public static final String PARAM_ACTION = "action";

    public static final String PARAM_PAGE = "page";

    public static final String PARAM_SIZE = "size";


    /**
     * Both ints are turned into plain decimal strings, and the token is read at call time.
     */
    public static HashMap<String, String> getParams(int action, int page) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(PARAM_OAUTH_TOKEN, UserManager.getInstance().getToken().getAccessToken());
        params.put(PARAM_ACTION, String.valueOf(action));
        params.put(PARAM_PAGE, String.valueOf(page));

        return params;
    }
}
