/*
 * Carries one topic name; MessageAPI.getTopic returns a list of these.
 */
package com.obvotix.egghome.api.response;

/**
 * A hot search topic shown on the home screen.
 */
public class HomeTopTopicResp {
    private String name;

    public String getName() {
        return name;
    }
}
