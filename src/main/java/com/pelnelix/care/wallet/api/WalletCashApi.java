/*
 * Builds the parameters of a cash-out request: access token, the amount, and the payout account id
 * only when one is chosen.
 */
package com.pelnelix.care.wallet.api;

import com.pelnelix.base.api.BaseApi;
import com.pelnelix.care.UserManager;

import java.util.HashMap;

/**
 * url : wallet/cash.json
 *
 */
public class WalletCashApi extends BaseApi {

    public static final String URL = "https://care.example/wallet/cash.json";

    public static final String PARAM_AMOUNT = "amount";

    public static final String PARAM_ACCOUNT_ID = "account_id";

    /**
     * accountId 0 means no payout account, so account_id is not sent.
     */
    public static HashMap<String, String> getParams(double amount, int accountId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(PARAM_OAUTH_TOKEN, UserManager.getInstance().getToken().getAccessToken());
        // String.valueOf on a double always carries a decimal part, so 50 is sent as "50.0".
        params.put(PARAM_AMOUNT, String.valueOf(amount));

        if (accountId != 0) {
            params.put(PARAM_ACCOUNT_ID, String.valueOf(accountId));
        }

        return params;
    }
}
