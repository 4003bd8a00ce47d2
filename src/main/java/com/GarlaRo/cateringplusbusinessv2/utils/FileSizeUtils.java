/*
 * Sums file lengths, recursing into folders, then converts the total by dividing by 1024.
 */
package com.GarlaRo.cateringplusbusinessv2.utils;

import java.io.File;

/**
 * 文件或文件夹的大小；sizeType 1 为 B，2 为 KB，3 为 MB，4 为 GB
 */
public class FileSizeUtils {
    public static double getFileOrFilesSize(String path, int sizeType) {
        double size = sizeOf(new File(path));
        // Divides sizeType minus one times, at most three times. For example, 5242880 bytes with
        // sizeType 3 gives 5.0, and a sizeType of 1 or less keeps bytes.
        for (int i = 1; i < sizeType && i < 4; i++) {
            size /= 1024;
        }
        return size;
    }

    private static long sizeOf(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // An unreadable folder adds nothing.
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
