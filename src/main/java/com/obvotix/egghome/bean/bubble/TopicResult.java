/*
 * Only the topic name is carried; it stays null if unset.
 */
package com.obvotix.egghome.bean.bubble;

/**
 * A community topic a post can be filed under.
 */
public class TopicResult {
    private String name;

    public String getName() {
        return name;
    }
}
