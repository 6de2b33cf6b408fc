/*
 * Builds the parameters for one page of the signed-in user's bill list: access token, page number
 * and a fixed page size.
 */
package com.pelnelix.care.wallet.api;

import com.pelnelix.base.api.BaseApi;
import com.pelnelix.care.UserManager;

import java.util.HashMap;

/**
 * url : wallet/bill/list.json
 *
 */
public class BillListApi extends BaseApi {

    public static final String URL = "https://care.example/wallet/bill/list.json";

    public static final String PARAM_PAGE = "page";

    public static final String PARAM_SIZE = "size";

    /**
     * Every request asks for 10 bills per page; callers cannot change it through getParams.
     */
    private static int SIZE = 10;

    public static HashMap<String, String> getParams(int page) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(PARAM_OAUTH_TOKEN, UserManager.getInstance().getToken().getAccessToken());
        // The page is sent exactly as given, with no offset applied here.
        params.put(PARAM_PAGE, String.valueOf(page));
        params.put(PARAM_SIZE, String.valueOf(SIZE));

        return params;
    }
}
