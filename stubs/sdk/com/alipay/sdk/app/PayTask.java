/*
 * Stand-in for the AliPay SDK: PayTask, the payment call. No payment is ever made: pay() answers
 * at once (no UI, safe on a worker thread) with the AliPay result string of a payment the user
 * cancelled, "resultStatus={6001};memo={...};result={}". Only a test's own call,
 * PayTask.setNextResultForTest(String), makes the next pay() (one call, then it is used up)
 * answer with the string the test gives, e.g. "resultStatus={9000};memo={};result={}".
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicReference;

public class PayTask {
    /** The answer of pay() when no test result is pending: not paid (user cancelled). */
    public static final String UNPAID_RESULT =
            "resultStatus={6001};memo={Payment not made: stand-in for AliPay};result={}";

    private static final AtomicReference<String> sNextResult = new AtomicReference<String>();

    public PayTask(Activity activity) {
    }

    /** Test only: the next pay() call answers with this result string, once. */
    public static void setNextResultForTest(String result) {
        sNextResult.set(result);
    }

    public String pay(String payInfo) {
        String result = sNextResult.getAndSet(null);
        return result != null ? result : UNPAID_RESULT;
    }

    public boolean checkAccountIfExist() {
        return false;
    }

    public String getVersion() {
        return "stand-in";
    }
}
