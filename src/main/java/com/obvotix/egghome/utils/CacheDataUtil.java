/*
 * Measures and empties the app's two cache directories through the application Context held by
 * App. getTotalCacheSize adds up the recursive byte count of both folders and formats it;
 * clearAllCache deletes their contents depth-first.
 */
package com.obvotix.egghome.utils;

import android.content.Context;

import com.obvotix.egghome.App;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's internal and external cache folders. The size reads "0K" below
 * one kilobyte, else like "1.50KB", "12.00MB".
 */
public class CacheDataUtil {

    public static String getTotalCacheSize() {
        Context context = App.getContext();
        return formatSize(folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir()));
    }

    /** Deletes everything inside both cache folders; the folders themselves stay. */
    public static void clearAllCache() {
        Context context = App.getContext();
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * Recursive byte total. A missing folder counts as 0, which covers getExternalCacheDir
     * returning null when external storage is unavailable. A directory whose listFiles returns
     * null is skipped.
     */
    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        // Children are emptied before delete() because a directory is only removed when empty; a
        // failed delete is ignored.
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }

    private static String formatSize(long size) {
        // Example: 1,572,864 bytes is 1536 KB, which is 1024 or more, so it is divided once to 1.5
        // and prints "1.50MB"; units stop at TB, so larger totals stay in TB.
        double kb = size / 1024d;
        if (kb < 1) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        int i = 0;
        while (kb >= 1024 && i < units.length - 1) {
            kb /= 1024;
            i++;
        }
        return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
