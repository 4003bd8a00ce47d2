/*
 * Plain stand-in for the Alipay SDK's PayTask (billing; no package registry serves it): no payment
 * can be made here, so every payment answers unpaid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={支付未完成};result={}";
    }
}
