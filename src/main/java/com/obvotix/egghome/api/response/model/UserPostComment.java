/*
 * Pairs one comment the user wrote with the post it sits on. The comment gives its id, author
 * nickname and picture, text and time, and the post is named by its code, type, title and
 * thumbnail, so one row can show both. Every field is read-only.
 */
package com.obvotix.egghome.api.response.model;

/**
 * A comment the user wrote, with the post it is on.
 */
public class UserPostComment {
    private Long id;
    private String code;
    private String type;
    private String title;
    private String thumb;
    private String nickname;
    private String pic;
    private String context;
    private String create_time;

    public Long getId() {
        return id;
    }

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
}
