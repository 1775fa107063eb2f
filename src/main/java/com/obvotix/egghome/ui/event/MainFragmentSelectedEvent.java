/*
 * Carries the position of the main fragment to select, fixed when the event is built.
 */
package com.obvotix.egghome.ui.event;

public class MainFragmentSelectedEvent {
    private int position;

    public MainFragmentSelectedEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
