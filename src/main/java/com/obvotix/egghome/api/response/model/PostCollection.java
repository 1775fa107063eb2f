/*
 * Holds one collected post: its code, type, title, thumbnail and creation time, with the time kept
 * as the text it arrives as and every field read-only.
 */
package com.obvotix.egghome.api.response.model;

/**
 * A post the user collected.
 */
public class PostCollection {
    private String code;
    private String type;
    private String title;
    private String thumb;
    private String create_time;

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getCreate_time() {
        return create_time;
    }
}
