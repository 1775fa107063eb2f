/*
 * Both values are fixed in the constructor and only read afterwards: the success flag and a
 * message the receiver can show.
 */
package com.obvotix.egghome.ui.event;

/**
 * Reports the outcome of binding an account, with the message to show.
 */
public class BindEvent {
    private boolean bindSuccess;
    private String message;

    public BindEvent(boolean bindSuccess, String message) {
        this.bindSuccess = bindSuccess;
        this.message = message;
    }

    public boolean isBindSuccess() {
        return bindSuccess;
    }

    public String getMessage() {
        return message;
    }
}
