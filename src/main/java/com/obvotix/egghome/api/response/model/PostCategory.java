/*
 * Holds one category tab's id and name, and only the name can be changed after it is read.
 */
package com.obvotix.egghome.api.response.model;

/**
 * A content category, shown as a tab.
 */
public class PostCategory {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
