/*
 * Holds one reply under a comment. It has the same shape as PostComment, but uses create_time
 * instead of create_time_str, has no reply count and is not Serializable.
 */
package com.obvotix.egghome.api.response.model;

/**
 * A reply to a comment.
 */
public class PostReply {
    private Long id;
    private String nickname;
    private String pic;
    private String context;
    private String create_time;
    /**
     * A boxed Long that is null when unset; change it through setUp_count together with setUp when
     * the reader likes the reply.
     */
    private Long up_count;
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

    public String getCreate_time() {
        return create_time;
    }

    public Long getUp_count() {
        return up_count;
    }

    public void setUp_count(Long up_count) {
        this.up_count = up_count;
    }

    public boolean getUp() {
        return up;
    }

    public void setUp(boolean up) {
        this.up = up;
    }
}
