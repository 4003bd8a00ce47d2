/*
 * Two-method callback that receives either a result string or a failure string.
 */
package com.GarlaRo.cateringplusbusinessv2.utils;

/**
 * 请求回调对象的类
 */
public interface HttpCallback {
    void onSuccess(String result);

    void onFailure(String ex);
}
