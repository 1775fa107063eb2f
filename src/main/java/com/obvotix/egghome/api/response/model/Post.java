/*
 * Describes one listed post, where the type field tells an article, picture set, fragment or video
 * apart, with counters, media links and reader flags alongside. Only up_count, up and read have
 * setters, so a screen can show a like or a visit on the item it holds without fetching the list
 * again.
 */
package com.obvotix.egghome.api.response.model;

/**
 * An article, picture set, fragment or video as listed; type tells which.
 */
public class Post {
    private int id;
    private String code;
    private String type;
    private String title;
    private String context;
    private String thumb; //one address, or several joined by commas
    private String time;
    private String source_name;
    private String source_pic;
    private int comment_count;
    private int up_count;
    private int down_count;
    private int show_count;
    private int num; //picture count of a picture set
    private String duration;
    private String mp4;
    private String url;
    private boolean collection;
    private boolean up;
    private boolean fix_top;
    private boolean hot;
    private boolean read;

    public int getId() {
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

    public String getContext() {
        return context;
    }

    /**
     * Returns the raw string; a caller wanting several pictures splits it at commas itself, and a
     * single address has no comma.
     */
    public String getThumb() {
        return thumb;
    }

    public String getTime() {
        return time;
    }

    public String getSource_name() {
        return source_name;
    }

    public String getSource_pic() {
        return source_pic;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getUp_count() {
        return up_count;
    }

    /**
     * Callers change this together with setUp, since nothing here ties the shown count to the like
     * flag.
     */
    public void setUp_count(int up_count) {
        this.up_count = up_count;
    }

    public int getDown_count() {
        return down_count;
    }

    public int getShow_count() {
        return show_count;
    }

    public int getNum() {
        return num;
    }

    public String getDuration() {
        return duration;
    }

    public String getMp4() {
        return mp4;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCollection() {
        return collection;
    }

    public boolean isUp() {
        return up;
    }

    public void setUp(boolean up) {
        this.up = up;
    }

    public boolean isFix_top() {
        return fix_top;
    }

    public boolean isHot() {
        return hot;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * Sets the read flag on this object only, so a screen can mark a post as read without another
     * request.
     */
    public void setRead(boolean read) {
        this.read = read;
    }
}
