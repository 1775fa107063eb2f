/*
 * Carries the Fragment to redirect to in a public field set by the constructor.
 */
package com.obvotix.egghome.ui.event;

import android.support.v4.app.Fragment;

public class RedirectFragmentEvent {

    public Fragment targetFragment;

    public RedirectFragmentEvent(Fragment targetFragment) {
        this.targetFragment = targetFragment;
    }

}
