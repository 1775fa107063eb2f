/* Stand-in for the Pangle ad SDK (not served): delivers no ad. */
package com.bytedance.sdk.openadsdk;

/**
 * One picture of an ad.
 */
public interface TTImage {
    String getImageUrl();

    boolean isValid();
}
