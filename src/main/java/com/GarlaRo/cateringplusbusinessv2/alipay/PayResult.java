/*
 * Splits a payment result string on semicolons and keeps the text inside the braces of the
 * resultStatus and result parts. memo and any other part are ignored. A null input leaves both
 * fields null.
 */
package com.GarlaRo.cateringplusbusinessv2.alipay;

/**
 * 支付宝支付结果："resultStatus={…};memo={…};result={…}"
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // This test must come before result, because a part that starts with resultStatus also
            // starts with result.
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            }
        }
    }

    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        return part.substring(part.indexOf(prefix) + prefix.length(), part.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
