/*
 * Carries one tab index, fixed when the event is made.
 */
package com.obvotix.egghome.ui.event;

/**
 * Posted when a main tab is selected; carries that tab's index.
 */
public class TabSelectEvent {
    private int position;

    public TabSelectEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
