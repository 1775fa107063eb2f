/*
 * Holds the bound WeChat account's nickname and real name as read-only strings.
 */
package com.obvotix.egghome.api.response.model;

/**
 * The WeChat account bound to the user.
 */
public class UserBindWechat {
    private String nickname;
    private String realname;

    public String getNickname() {
        return nickname;
    }

    public String getRealname() {
        return realname;
    }
}
