/*
 * Has no fields, so its type alone tells subscribers to reload their data.
 */
package com.obvotix.egghome.ui.event;

public class RefreshDataEvent {
    public RefreshDataEvent() {

    }
}
