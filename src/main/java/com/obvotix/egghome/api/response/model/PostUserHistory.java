/*
 * Holds one read post as a history row, with every field settable so the app can build a row
 * itself as well as read one. The post field keeps the numeric post id beside the string code.
 */
package com.obvotix.egghome.api.response.model;

/**
 * A post the user read, kept locally and on the server.
 */
public class PostUserHistory {
    /**
     * A boxed Integer, so it stays null until set_id gives it a value.
     */
    private Integer _id;
    private Long post;
    private String code;
    private String type;
    private String title;
    private String thumb;
    private String create_time_str;

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public Long getPost() {
        return post;
    }

    public void setPost(Long post) {
        this.post = post;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getCreate_time_str() {
        return create_time_str;
    }

    public void setCreate_time_str(String create_time_str) {
        this.create_time_str = create_time_str;
    }
}
