/*
 * Wraps a single invited-friend count for the friends screen.
 */
package com.obvotix.egghome.api.response;

/**
 * How many friends the user has invited, shown on the friends screen.
 */
public class AppreciateCount {
    /**
     * Because this is a primitive, it reads 0 when the reply leaves it out.
     */
    private int count;

    public int getCount() {
        return count;
    }
}
