/*
 * Initialises the ad SDK once per process on first use, guarded by a synchronized method and a
 * static flag, and returns the SDK's ad manager on every call.
 */
package com.obvotix.egghome.utils.ttad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Holds the ad SDK: starts it on first use and hands out its ad manager.
 */
public class TTAdManagerHolder {
    private static boolean sInit;

    public static synchronized TTAdManager getInstance(Context context) {
        if (!sInit) {
            // The application context is passed so the SDK keeps no reference to the calling
            // activity.
            TTAdSdk.init(context.getApplicationContext(), new TTAdConfig.Builder().appId("YOUR_APP_ID").build());
            sInit = true;
        }
        return TTAdSdk.getAdManager();
    }
}
