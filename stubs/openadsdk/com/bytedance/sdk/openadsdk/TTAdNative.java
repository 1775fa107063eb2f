/* Stand-in for the Pangle ad SDK (not served): delivers no ad. */
package com.bytedance.sdk.openadsdk;

import java.util.List;

/**
 * Loads ads for an ad slot; the answer comes through the listener.
 */
public interface TTAdNative {
    void loadFeedAd(AdSlot adSlot, FeedAdListener listener);

    void loadBannerAd(AdSlot adSlot, BannerAdListener listener);

    /** Answer to loadFeedAd. */
    interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    /** Answer to loadBannerAd. */
    interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }
}
