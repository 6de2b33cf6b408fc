/*
 * Process-wide holder for the Alipay partner id and private key. getInstance creates the single
 * instance on first call under the class lock. The constructor loads both values from string
 * resources when the app's package info can be read, and sets them to empty strings otherwise.
 */
package com.pelnelix.care.wallet.pay;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.pelnelix.care.MyApp;
import com.pelnelix.care.R;

/**
 * 支付宝
 */
public class AliPay {
    private static AliPay instance = null;

    public String ALIPAY_PID;
    public String ALIPAY_PRIVATE_KEY;

    private AliPay() {
        init();
    }

    /**
     * Synchronized, so concurrent first calls cannot create two instances.
     */
    public synchronized static AliPay getInstance() {
        if (instance == null) {
            instance = new AliPay();
        }
        return instance;
    }

    private void init() {
        // Package info with meta data is fetched only as a presence check; the values themselves
        // come from string resources.
        ApplicationInfo appInfo = null;

        try {
            appInfo = MyApp.getContext().getPackageManager()
                    .getApplicationInfo(MyApp.getContext().getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo != null) {
            ALIPAY_PID = MyApp.getContext().getString(R.string.alipay_sdk_pid);
            ALIPAY_PRIVATE_KEY = MyApp.getContext().getString(R.string.alipay_sdk_private_key);
        } else {
            // Reached when the package lookup failed and appInfo stayed null.
            ALIPAY_PID = "";
            ALIPAY_PRIVATE_KEY = "";
        }
    }
}
