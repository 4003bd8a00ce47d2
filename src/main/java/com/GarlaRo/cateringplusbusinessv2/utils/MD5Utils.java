/*
 * Request signing: encrypt writes each map entry into the request body and builds a text of
 * &name=value pairs in the map's iteration order. It then adds sign, the MD5 hex of that text with
 * KEY appended.
 */
package com.GarlaRo.cateringplusbusinessv2.utils;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * 接口签名：sign = MD5(&参数名=参数值…+key)
 */
public class MD5Utils {
    private static final String KEY = "YOUR_SIGN_KEY";

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking keeps each negative byte to two digits, so the result is always 32
                // lowercase hex characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Every Java platform must support MD5 and UTF-8, so this is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /** 把每个参数和签名放入请求体；列表等对象以 JSON 发送 */
    public static void encrypt(Map<Object, Object> map, RequestParams params) {
        StringBuilder signText = new StringBuilder();
        for (Map.Entry<Object, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            // A null value is sent as the text null, and lists and other objects are sent as JSON.
            String text = value == null || value instanceof String || value instanceof Number
                    || value instanceof Boolean ? String.valueOf(value) : new Gson().toJson(value);
            signText.append('&').append(entry.getKey()).append('=').append(text);
            params.addBodyParameter(String.valueOf(entry.getKey()), text);
        }
        params.addBodyParameter("sign", md5(signText + KEY));
    }
}
