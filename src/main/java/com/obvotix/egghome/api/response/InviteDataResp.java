/*
 * Serializable holder for invite data: a long total; link and image strings in plain and qq_
 * variants; the user's own nickname, picture and fan count; and several master_ values with a
 * have_master flag. Every accessor passes its value straight through with no default, so any
 * string not set is null.
 */
package com.obvotix.egghome.api.response;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding or
 * removing a field changes it, and previously serialized instances then fail to deserialize.
 */
public class InviteDataResp implements Serializable {

    /**
     * Held as a long, so it cannot carry a fractional part, and it reads 0 until set.
     */
    private long sumProfit;

    private String url;
    private String urlTitle;
    private String nickname;
    /**
     * An int here, while master_fans_count below is a String, so callers read the two counts in
     * different ways.
     */
    private int fans_num;
    private String code;

    private String pic;

    private String master_nickname;

    private String short_url;
    private String code_pic;
    private String code_text;
    private String link_text;
    private String master_portrait;
    /**
     * Kept as a String, not a number; a caller that needs arithmetic must parse it and handle null
     * or non-numeric text.
     */
    private String master_fans_count;
    /**
     * False until set, and nothing ties it to whether the master_ strings hold values.
     */
    private boolean have_master;
    /**
     * The qq_ fields are separate from url, short_url and code_pic; setting one group does not
     * fill the other.
     */
    private String qq_url;
    private String qq_short_url;
    private String qq_code_pic;

    public String getMaster_fans_count() {
        return master_fans_count;
    }

    public void setMaster_fans_count(String master_fans_count) {
        this.master_fans_count = master_fans_count;
    }

    public String getMaster_portrait() {
        return master_portrait;
    }

    public void setMaster_portrait(String master_portrait) {
        this.master_portrait = master_portrait;
    }

    public boolean isHave_master() {
        return have_master;
    }

    public void setHave_master(boolean have_master) {
        this.have_master = have_master;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getFans_num() {
        return fans_num;
    }

    public void setFans_num(int fans_num) {
        this.fans_num = fans_num;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShort_url() {
        return short_url;
    }

    public void setShort_url(String short_url) {
        this.short_url = short_url;
    }

    public String getCode_pic() {
        return code_pic;
    }

    public void setCode_pic(String code_pic) {
        this.code_pic = code_pic;
    }

    public String getCode_text() {
        return code_text;
    }

    public void setCode_text(String code_text) {
        this.code_text = code_text;
    }

    public String getLink_text() {
        return link_text;
    }

    public void setLink_text(String link_text) {
        this.link_text = link_text;
    }

    public String getQq_url() {
        return qq_url;
    }

    public void setQq_url(String qq_url) {
        this.qq_url = qq_url;
    }

    public String getQq_short_url() {
        return qq_short_url;
    }

    public void setQq_short_url(String qq_short_url) {
        this.qq_short_url = qq_short_url;
    }

    public String getQq_code_pic() {
        return qq_code_pic;
    }

    public void setQq_code_pic(String qq_code_pic) {
        this.qq_code_pic = qq_code_pic;
    }

    public String getMaster_nickname() {
        return master_nickname;
    }

    public void setMaster_nickname(String master_nickname) {
        this.master_nickname = master_nickname;
    }

    public long getSumProfit() {
        return sumProfit;
    }

    public void setSumProfit(long sumProfit) {
        this.sumProfit = sumProfit;
    }

    public String getUrlTitle() {
        return urlTitle;
    }

    public void setUrlTitle(String urlTitle) {
        this.urlTitle = urlTitle;
    }
}
