/*
 * The index is fixed in the constructor and only read afterwards.
 */
package com.obvotix.egghome.ui.event;

/**
 * Posted when a main tab is tapped again; carries that tab's index.
 */
public class DoubleClickEvent {
    private int position;

    public DoubleClickEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
