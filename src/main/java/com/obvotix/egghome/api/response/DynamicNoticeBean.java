/*
 * Holds four int counters, each with a plain getter and setter.
 */
package com.obvotix.egghome.api.response;

public class DynamicNoticeBean {

    private int at_count;
    private int msg_count;
    private int inform_count;
    /**
     * Stored on its own; nothing here derives it from the other three counters, so it keeps
     * whatever was set, for example 0 even when the others hold 1, 2 and 3.
     */
    private int total_count;

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public int getInform_count() {
        return inform_count;
    }

    public void setInform_count(int inform_count) {
        this.inform_count = inform_count;
    }

    public int getAt_count() {
        return at_count;
    }

    public void setAt_count(int at_count) {
        this.at_count = at_count;
    }

    public int getMsg_count() {
        return msg_count;
    }

    public void setMsg_count(int msg_count) {
        this.msg_count = msg_count;
    }
}
