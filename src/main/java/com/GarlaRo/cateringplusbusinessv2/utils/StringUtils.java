/*
 * Writes a Bitmap as a lossless PNG named fileName plus ".png" under destDirName, creating the
 * directory when needed. Returns the file's absolute path, or null when the directory or the file
 * cannot be made.
 */
package com.GarlaRo.cateringplusbusinessv2.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把图片存为文件，返回文件路径；失败时返回 null
 */
public class StringUtils {
    public static String savePhoto(Bitmap bitmap, String destDirName, String fileName) {
        File dir = new File(destDirName);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
