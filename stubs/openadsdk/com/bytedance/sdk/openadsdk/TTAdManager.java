/* Stand-in for the Pangle ad SDK (not served): delivers no ad. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Makes ad loaders.
 */
public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
