/*
 * Thin static wrappers that hand each tag and message unchanged to the matching android.util.Log
 * level, from debug through error, with no filtering or formatting of their own.
 */
package com.obvotix.egghome.jpush;

import android.util.Log;

/**
 * Log output of the push receiver, on android.util.Log.
 */
class Logger {

    static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
