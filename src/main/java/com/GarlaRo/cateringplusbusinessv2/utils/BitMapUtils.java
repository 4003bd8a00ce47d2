/*
 * Scales a bitmap with filtering, raising a zero or negative width or height to 1, which
 * createScaledBitmap would reject.
 */
package com.GarlaRo.cateringplusbusinessv2.utils;

import android.graphics.Bitmap;

/**
 * 缩放图片
 */
public class BitMapUtils {
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(width, 1), Math.max(height, 1), true);
    }
}
