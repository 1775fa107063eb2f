/*
 * Describes one task-center entry read from a reply: its name, award text, kind, detail, button
 * text, progress, extra text, and finished and hot flags. total and current are strings, so
 * anything that draws progress must parse them first.
 */
package com.obvotix.egghome.bean;

/**
 * A task of the task center; type names the action that completes it.
 */
public class TaskData {
    private String name;
    private String award_desc;
    private TaskItemType type;
    private String detail;
    private String action; //button text
    /**
     * Progress kept as text; a null or non-numeric value fails a numeric parse.
     */
    private String total;
    private String current;
    private String extra;
    private boolean finished;
    private boolean hot;

    public String getName() {
        return name;
    }

    public String getAward_desc() {
        return award_desc;
    }

    public TaskItemType getType() {
        return type;
    }

    public String getDetail() {
        return detail;
    }

    public String getAction() {
        return action;
    }

    public String getTotal() {
        return total;
    }

    public String getCurrent() {
        return current;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isHot() {
        return hot;
    }

    /** Task kinds as the server names them. */
    public enum TaskItemType {
        sign_in, first_sign_in, share, first_share, read, comment, bubble, draw,
        intivation, intivation_code, appstore_good, flaunt_income, first_flaunt_income,
        ad_search, ad_content, ad_video, lucky_bag, bind_mobile, red_picket
    }
}
