/*
 * Splits the raw pay string on ';' and keeps the three known fields, ignoring any other part.
 * Empty or null input leaves all three null. toString rebuilds the same key={value} form.
 */
package com.pelnelix.care.order.model;

import android.text.TextUtils;

/**
 * The string AliPay's PayTask.pay returns, e.g. resultStatus={9000};memo={};result={...}.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }

        // A ';' inside a value would split that value across parts.
        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus={")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result={")) {
                result = getValue(resultParam, "result");
            } else if (resultParam.startsWith("memo={")) {
                memo = getValue(resultParam, "memo");
            }
        }
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    /**
     * The value between "key={" and the last "}".
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        // With "resultStatus={9000}", the prefix length is 14 and the last '}' is at 18, so the
        // value is "9000"; if no '}' follows the prefix, the result is null.
        if (content.lastIndexOf("}") < prefix.length()) {
            return null;
        }
        return content.substring(prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
