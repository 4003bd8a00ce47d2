/*
 * Returns the absolute path of the shared external storage root directory.
 */
package com.GarlaRo.cateringplusbusinessv2.utils;

import android.os.Environment;

/**
 * 拍照图片存放的目录
 */
public class TakePhotsPictureUtils {
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
