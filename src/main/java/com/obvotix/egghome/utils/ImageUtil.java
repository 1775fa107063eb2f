/*
 * Converts dp and sp to whole pixels using Resources.getSystem() and adds 0.5 before truncating to
 * round. Example: 10dp at density 2.625 gives 26.25 + 0.5, which becomes 26.
 */
package com.obvotix.egghome.utils;

import android.content.res.Resources;

/**
 * dp/sp to pixel conversions against the system display metrics, so no Context is needed.
 */
public class ImageUtil {

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
