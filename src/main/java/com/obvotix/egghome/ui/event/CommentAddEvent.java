/*
 * A mutable event filled through setters. Any field never set stays null, or 0 for the count, so
 * receivers should check what they read.
 */
package com.obvotix.egghome.ui.event;

import com.obvotix.egghome.bean.bubble.ListBean;

/**
 * Posted after a comment or reply is published: the target id and type ("article", "video",
 * "album", "bubble"), whether it was a "comment" or a "reply", the new count and the new item.
 */
public class CommentAddEvent {
    private String id;
    private String type;
    private String commentOrReply;
    private int commentNun;
    private ListBean listBean;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCommentOrReply() {
        return commentOrReply;
    }

    public void setCommentOrReply(String commentOrReply) {
        this.commentOrReply = commentOrReply;
    }

    public int getCommentNun() {
        return commentNun;
    }

    public void setCommentNun(int commentNun) {
        this.commentNun = commentNun;
    }

    public ListBean getListBean() {
        return listBean;
    }

    public void setListBean(ListBean listBean) {
        this.listBean = listBean;
    }
}
