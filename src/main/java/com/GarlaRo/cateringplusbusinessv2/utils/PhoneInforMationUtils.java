/*
 * Fills a caller's request map with device details under fixed keys, overwriting entries already
 * there.
 */
package com.GarlaRo.cateringplusbusinessv2.utils;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import java.util.Map;

/**
 * 请求中带上手机信息：型号、设备标识、应用版本、系统版本、系统名称
 */
public class PhoneInforMationUtils {
    public static void phoneInforMation(Map<Object, Object> map, Activity activity) {
        map.put("phoneCatagory", Build.MANUFACTURER + " " + Build.MODEL);
        // String.valueOf turns a missing ANDROID_ID into the text "null", so the map never holds a
        // null value under this key.
        map.put("uniqueIdentifier", String.valueOf(Settings.Secure.getString(activity.getContentResolver(),
                Settings.Secure.ANDROID_ID)));
        map.put("appVersion", BasicConfigUtils.getCurrentVersion(activity));
        map.put("systemVersion", Build.VERSION.RELEASE);
        map.put("systemName", "Android");
    }
}
