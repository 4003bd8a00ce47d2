/*
 * Reads, writes and clears string values in one private SharedPreferences file named config. Every
 * method goes through sp(), so all callers share the same store.
 */
package com.GarlaRo.cateringplusbusinessv2.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存登录信息等的配置文件
 */
public class SPUtils {
    private static final String FILE_NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** 没有保存过时返回空字符串 */
    public static String getSaveSP(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void setSaveSP(Context context, String key, String value) {
        // commit writes synchronously, so the value is stored when this returns.
        sp(context).edit().putString(key, value).commit();
    }

    /** 清除全部保存的信息（退出登录） */
    public static void cleanSP(Context context) {
        sp(context).edit().clear().commit();
    }
}
