/*
 * Makes upload file names from a random UUID with its dashes removed, and a two-digit year, month
 * and day stamp from the current date for date-named folders.
 */
package com.obvotix.egghome.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Names and date folders for uploaded files.
 */
public class Utils {

    /** A unique file name without extension: 32 hex characters. */
    public static String imageName() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Today as "yyMMdd", e.g. "240501". */
    public static String yyMMdd() {
        return new SimpleDateFormat("yyMMdd", Locale.CHINA).format(new Date());
    }
}
