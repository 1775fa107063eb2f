/*
 * Small string helpers: a regex check for 11-digit mainland mobile numbers, a rule that turns a
 * city and district into a short place name, and a splitter that turns a comma list of image
 * addresses into numbered map entries.
 */
package com.obvotix.egghome.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * String checks and parsing: mainland mobile numbers, located city names, comma-separated thumbs.
 */
public class StringUtil {

    /** 11 位，1 开头，第二位 3-9 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobile(String mobile) {
        // matches() requires the whole string to fit the pattern, so surrounding spaces or a "+86"
        // prefix fail.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /** A county ("xx县") is shown by its own name, otherwise the city without "市": ("杭州市", "西湖区") gives "杭州". */
    public static String extractLocation(String city, String district) {
        if (district != null && district.endsWith("县")) {
            // Only a trailing 县 counts; "西湖区" falls through to the city rule. A null city with no
            // county returns null.
            return district.substring(0, district.length() - 1);
        }
        if (city != null && city.endsWith("市")) {
            return city.substring(0, city.length() - 1);
        }
        return city;
    }

    /** "a,b,c" gives {img_1=a, img_2=b, img_3=c}; null for an empty thumb. */
    public static Map<String, String> toImage(String thumb) {
        if (TextUtils.isEmpty(thumb)) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        // split drops trailing empty parts, so "a,b," gives two entries, while "a,,b" keeps an
        // empty img_2.
        String[] parts = thumb.split(",");
        for (int i = 0; i < parts.length; i++) {
            map.put("img_" + (i + 1), parts[i].trim());
        }
        return map;
    }
}
