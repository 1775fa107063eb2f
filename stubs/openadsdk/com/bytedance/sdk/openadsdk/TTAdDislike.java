/* Stand-in for the Pangle ad SDK (not served): delivers no ad. */
package com.bytedance.sdk.openadsdk;

/**
 * The "not interested" choice offered on an ad.
 */
public interface TTAdDislike {
    /** The reason chosen, or cancel. */
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
