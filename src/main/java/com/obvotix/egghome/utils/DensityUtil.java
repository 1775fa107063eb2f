/*
 * Returns the width or height in pixels from the given Context's DisplayMetrics, so the values are
 * whatever that Context's resources report at call time.
 */
package com.obvotix.egghome.utils;

import android.content.Context;

/**
 * Display size in pixels, read from the given context's resources.
 */
public class DensityUtil {

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
