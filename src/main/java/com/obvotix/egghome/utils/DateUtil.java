/*
 * Formats the current moment with a caller-given SimpleDateFormat pattern in the CHINA locale, and
 * computes the start of the current day as epoch milliseconds.
 */
package com.obvotix.egghome.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Current date as text and the start of today.
 */
public class DateUtil {

    /** 当前时间，按 pattern 格式化，例如 "yyyy-MM-dd HH:mm" 得到 "2024-05-01 08:30" */
    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** 今天 00:00:00.000 的毫秒数 */
    public static long todayFirstDate() {
        // Calendar.getInstance uses the device's default time zone, so the result is local
        // midnight.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
