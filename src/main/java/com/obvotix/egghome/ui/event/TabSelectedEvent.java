/*
 * Carries the selected tab position in a public field set by the constructor.
 */
package com.obvotix.egghome.ui.event;

public class TabSelectedEvent {
    public TabSelectedEvent(int position) {
        this.position = position;
    }

    public int position;
}
