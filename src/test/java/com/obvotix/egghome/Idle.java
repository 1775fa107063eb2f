/*
 * Static test helpers. server calls StandInServer.start and returns its result, turning an
 * IOException into IllegalStateException. until pumps the paused main looper until a condition is
 * true or a deadline passes.
 */
package com.obvotix.egghome;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obvotix.egghome.standin.StandInServer;

import java.util.concurrent.Callable;

/** Test helper: the stand-in server, and idling the paused main looper while RxJava works on io. */
public final class Idle {
    private Idle() {}

    /** Starts the stand-in server (once a process) that the setting egghome.server names. */
    public static String server() {
        try {
            return StandInServer.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, for at most thirty seconds. */
    public static void until(Callable<Boolean> condition) {
        // The deadline is checked only between polls, so a slow condition or idle can run a little
        // past 30 s.
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("condition not met in 30 s");
                }
                // Each round runs the main-looper tasks that are due, then sleeps 20 ms to give io
                // threads time to post more.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // fail throws AssertionError, an Error, so it passes straight through. Checked
            // exceptions from the condition or from sleep are wrapped in IllegalStateException.
            throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
        }
    }
}
