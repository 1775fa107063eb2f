/* Stand-in for the Pangle ad SDK (not served): delivers no ad. */
package com.bytedance.sdk.openadsdk;

/**
 * A native ad shown as a row of a feed.
 */
public interface TTFeedAd extends TTNativeAd {
}
