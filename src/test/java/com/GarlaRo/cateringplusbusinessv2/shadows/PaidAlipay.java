package com.GarlaRo.cateringplusbusinessv2.shadows;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Lets a test, and only a test, have the Alipay stand-in answer paid; unpaid otherwise. */
@Implements(PayTask.class)
public class PaidAlipay {
    public static boolean paid;

    @Implementation
    public String pay(String orderInfo, boolean showLoading) {
        return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
                : "resultStatus={6001};memo={支付未完成};result={}";
    }
}
