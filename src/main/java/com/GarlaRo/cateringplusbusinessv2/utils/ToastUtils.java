/*
 * Shows text in a toast: showString uses the long duration, showShort the short one.
 */
package com.GarlaRo.cateringplusbusinessv2.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 普通的提示
 */
public class ToastUtils {
    public static void showString(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
