/*
 * Builds the form parameters for the OAuth access-token request. It covers both account and
 * password sign-in and third-party sign-in with an open token and open id. The two six-argument
 * overloads pass empty strings for the fields they don't use and delegate to the nine-argument
 * getParams. That method then leaves out each optional field judged empty, so only the credentials
 * the caller gave are sent. Neither short overload supplies a device token.
 */
package com.pelnelix.care.api;

import com.pelnelix.base.util.StringUtils;

import java.util.HashMap;
import java.util.Locale;

public class AccessTokenApi {

    public static final String URL = "https://api.example/oauth/access_token.json";

    public static final String PARAM_ACCOUNT = "account";
    public static final String PARAM_PASSWORD = "password";
    public static final String PARAM_OPEN_TOKEN = "open_token";
    public static final String PARAM_OPEN_ID = "open_id";
    public static final String PARAM_GRANT_TYPE = "grant_type";
    public static final String PARAM_OS_TYPE = "os_type";
    public static final String PARAM_IMEI = "imei";
    public static final String LOCATION_LAT = "location_lat";
    public static final String LOCATION_LNG = "location_lng";
    public static final String PARAM_DEVICE_TOKEN = "device_token";

    public static HashMap<String, String> getParams(String account, String password,
                                                    String grantType, String imei,
                                                    String locationlng, String locationlat) {
        // Password path: the open token, open id and device token are passed as empty strings, so
        // getParams leaves them out.
        return getParams(account, password, "", "", grantType, "", imei, locationlng, locationlat);
    }

    public static HashMap<String, String> getParamsFast(String open_token, String open_id,
                                                        String grantType, String imei,
                                                        String locationlng, String locationlat) {
        // Third-party path: account and password are passed as empty, so they are left out. For
        // example, open_token "t" and open_id "i" yield open_token, open_id, grant_type, os_type
        // and imei, plus any location value that isn't empty.
        return getParams("", "", open_token, open_id, grantType, "", imei, locationlng, locationlat);
    }

    /**
     * Grant type, imei and the fixed os type are put on every call, even when empty. Account,
     * password, open token, open id, both location values and device token are put only when
     * StringUtils.isEmpty reports them as not empty. A new map is returned on each call.
     */
    public static HashMap<String, String> getParams(String account, String password,
                                                    String open_token, String open_id,
                                                    String grantType, String deviceToken, String imei,
                                                    String locationlng, String locationlat) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The account is lowercased with a fixed locale, so "Alice@Mail" becomes "alice@mail"
        // whatever locale the device uses; the password keeps its case.
        if (!StringUtils.isEmpty(account))
            params.put(PARAM_ACCOUNT, account.toLowerCase(Locale.CHINA));
        if (!StringUtils.isEmpty(password))
            params.put(PARAM_PASSWORD, password);
        if (!StringUtils.isEmpty(open_token))
            params.put(PARAM_OPEN_TOKEN, open_token);
        if (!StringUtils.isEmpty(open_id))
            params.put(PARAM_OPEN_ID, open_id);
        params.put(PARAM_GRANT_TYPE, grantType);
        // The os type is always the fixed string "1", whatever the caller passes.
        params.put(PARAM_OS_TYPE, "1");
        params.put(PARAM_IMEI, imei);
        if (!StringUtils.isEmpty(locationlng))
            params.put(LOCATION_LNG, locationlng);
        if (!StringUtils.isEmpty(locationlat))
            params.put(LOCATION_LAT, locationlat);
        if (!StringUtils.isEmpty(deviceToken)) {
            params.put(PARAM_DEVICE_TOKEN, deviceToken);
        }
        return params;
    }

}
