/*
 * Holds one comment on a post: author, text, time text, counts and the reader's like flag. It is
 * Serializable so it can be passed whole, and only the like count and like flag can change after
 * it is read.
 */
package com.obvotix.egghome.api.response.model;

import java.io.Serializable;

/**
 * A comment on a post.
 */
public class PostComment implements Serializable {
    private Long id;
    private String nickname;
    private String pic;
    private String context;
    private String create_time_str;
    /**
     * A boxed Long, so a count that was never set stays null, and unboxing it in arithmetic
     * throws.
     */
    private Long up_count;
    private Long reply_count;
    private boolean up;

    public Long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPic() {
        return pic;
    }

    public String getContext() {
        return context;
    }

    public String getCreate_time_str() {
        return create_time_str;
    }

    public Long getUp_count() {
        return up_count;
    }

    public void setUp_count(Long up_count) {
        this.up_count = up_count;
    }

    public Long getReply_count() {
        return reply_count;
    }

    public boolean getUp() {
        return up;
    }

    public void setUp(boolean up) {
        this.up = up;
    }
}
