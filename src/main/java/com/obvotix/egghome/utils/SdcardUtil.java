/*
 * Checks only the primary external storage state; free space and storage permission are not
 * checked.
 */
package com.obvotix.egghome.utils;

import android.os.Environment;

/**
 * External storage state checks.
 */
public class SdcardUtil {

    /** MEDIA_MOUNTED means present and writable (read-only media report another state). */
    public static boolean hasSdcardAndCanWrite() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
