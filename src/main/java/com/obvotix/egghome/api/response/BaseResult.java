/*
 * Base type for most replies, which inherit the success flag, message and reward fields. Because
 * it implements Serializable, every subclass is Serializable too.
 */
package com.obvotix.egghome.api.response;

import java.io.Serializable;

/**
 * Fields every reply carries: whether the call worked, a message to show, and for reward
 * replies the reward type and amount.
 */
public class BaseResult implements Serializable {
    /**
     * This defaults to false, so a reply that lacks the field reads as a failure.
     */
    private boolean success;
    private String msg;
    private String type; //"profit" when the call earned coins
    /**
     * Defaults to 0 when absent, for example on a reply that earned nothing.
     */
    private int num; //coins earned

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getType() {
        return type;
    }

    public int getNum() {
        return num;
    }
}
