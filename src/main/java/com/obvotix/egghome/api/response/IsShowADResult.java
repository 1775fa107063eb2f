/*
 * Holds the splash ad switch; the flag reads false when absent, so no ad is shown by default.
 */
package com.obvotix.egghome.api.response;

/**
 * Whether the splash screen shows an ad.
 */
public class IsShowADResult {
    private boolean show;

    public boolean isShow() {
        return show;
    }
}
