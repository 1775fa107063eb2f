/*
 * Carries a redirect target of any type, so receivers must check its runtime type.
 */
package com.obvotix.egghome.ui.event;

public class RedirectEvent {
    public Object target;

    public RedirectEvent(Object target) {
        this.target = target;
    }
}
