/* Stand-in for the Pangle ad SDK (not served): delivers no ad. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Entry point of the ad SDK. Its ad manager makes loaders that never deliver an ad: every load is
 * answered through the listener's onError, on the calling thread (posted to its looper when it has one).
 */
public class TTAdSdk {
    public static final int NO_AD = 20001;
    private static TTAdConfig config;

    public static void init(Context context, TTAdConfig adConfig) {
        // Only the config is kept, for the error text. The Pangle SDK starts its services here.
        config = adConfig;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager() {
            @Override
            public TTAdNative createAdNative(Context context) {
                return new NoAdNative();
            }
        };
    }

    /** The loader that answers every request with "no ad". */
    private static class NoAdNative implements TTAdNative {
        @Override
        public void loadFeedAd(final AdSlot adSlot, final FeedAdListener listener) {
            answer(new Runnable() {
                @Override
                public void run() {
                    listener.onError(NO_AD, message(adSlot));
                }
            });
        }

        @Override
        public void loadBannerAd(final AdSlot adSlot, final BannerAdListener listener) {
            answer(new Runnable() {
                @Override
                public void run() {
                    listener.onError(NO_AD, message(adSlot));
                }
            });
        }

        private static String message(AdSlot adSlot) {
            return "no ad: stand-in (app " + (config == null ? "not initialised" : config.appId)
                    + ", slot " + adSlot.codeId + ")";
        }

        /** Like the real SDK, the answer comes after the load call returns. */
        private static void answer(Runnable runnable) {
            Looper looper = Looper.myLooper();
            if (looper == null) {
                runnable.run();
            } else {
                new Handler(looper).post(runnable);
            }
        }
    }
}
