/* Stand-in for the Pangle ad SDK (not served): delivers no ad. */
package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * A banner ad: a ready-made view and its hooks.
 */
public interface TTBannerAd {
    View getBannerView();

    void setBannerInteractionListener(AdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    void setShowDislikeIcon(TTAdDislike.DislikeInteractionCallback callback);

    /** Clicks on and showing of the banner. */
    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }
}
