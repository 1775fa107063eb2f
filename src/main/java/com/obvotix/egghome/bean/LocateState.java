/*
 * Keeps the location status codes as named constants so callers never compare against raw numbers.
 */
package com.obvotix.egghome.bean;

public class LocateState {
    /**
     * 定位中
     */
    public final static int LOCATING = 111;
    /**
     * 定位失败
     */
    public final static int FAILED = 666;
    /**
     * 定位成功
     */
    public static final int SUCCESS = 888;
}
