/*
 * Holds one hot search word as its name text only.
 */
package com.obvotix.egghome.api.response.model;

/**
 * A hot search word.
 */
public class PostTopicName {
    private String name;

    public String getName() {
        return name;
    }
}
