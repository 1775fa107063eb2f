/*
 * Tells subscribers a comment's new like state, its like count and its id. getId gives an empty
 * string for a null id, so id comparisons need no null check.
 */
package com.obvotix.egghome.ui.event;

/**
 * 评论点赞事件
 */
public class CommentZanEvent {
    private boolean zan;
    private int zanNum;
    private String id;

    public boolean isZan() {
        return zan;
    }

    public void setZan(boolean zan) {
        this.zan = zan;
    }

    public int getZanNum() {
        return zanNum;
    }

    public void setZanNum(int zanNum) {
        this.zanNum = zanNum;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
