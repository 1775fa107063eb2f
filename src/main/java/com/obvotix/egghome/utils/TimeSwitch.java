/*
 * Splits a second count into hours, minutes and seconds using division and remainder. Example:
 * 3725 gives h=1, m=2, s=5 and prints "1:02:05".
 */
package com.obvotix.egghome.utils;

import java.util.Locale;

/**
 * Seconds to a clock text: "mm:ss" under an hour (65 gives "01:05"), else "h:mm:ss".
 */
public class TimeSwitch {

    public static String secondToTime(long second) {
        long h = second / 3600;
        long m = second % 3600 / 60;
        long s = second % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }
}
