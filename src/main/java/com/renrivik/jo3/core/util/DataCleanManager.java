/*
 * Measures and empties the app's internal and external cache directories by walking their files
 * recursively. getTotalCacheSize adds the two sizes and formats the sum, and clearAllCache deletes
 * their contents.
 */
package com.renrivik.jo3.core.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清除缓存 (内部缓存与外部缓存目录)
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        // getExternalCacheDir can be null when external storage is unavailable; getFolderSize
        // counts that as 0.
        cacheSize += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(cacheSize);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    /**
     * 删除目录里的内容, 目录本身保留
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        final File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Empties a child directory first, since File.delete fails on a non-empty directory; a
            // failed delete is ignored.
            deleteDir(child);
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error or missing access, which counts as 0.
        final File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 例如 0K, 12.5KB, 3.21MB
     */
    private static String getFormatSize(double size) {
        // Units step by 1024. Examples: 500 bytes is under 1 KB and gives "0K"; 12800 bytes gives
        // "12.50KB"; 3365928 bytes gives "3.21MB".
        final double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        final double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // setScale(2) keeps exactly two decimals, rounding half up.
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        final double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
