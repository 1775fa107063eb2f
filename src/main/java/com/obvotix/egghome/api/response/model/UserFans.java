/*
 * Holds one fan of the user as read-only fields: nickname, picture, phone number, whether the fan
 * is active, and a remark text about that state.
 */
package com.obvotix.egghome.api.response.model;

/**
 * A fan (apprentice) of the user; active fans earn the user a commission.
 */
public class UserFans {
    private String nickname;
    private String pic;
    private String phone_number;
    private String activeRemark;
    private boolean active;

    public String getNickname() {
        return nickname;
    }

    public String getPic() {
        return pic;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getActiveRemark() {
        return activeRemark;
    }

    public boolean isActive() {
        return active;
    }
}
