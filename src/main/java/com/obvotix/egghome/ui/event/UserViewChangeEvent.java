/*
 * Reports a change in the user's session view as a status string from the constants below,
 * optionally with the affected User, or as a timer flag. Each constructor sets only its own
 * fields, so a timer event has a null status and user, and a status event has openTimer false.
 */
package com.obvotix.egghome.ui.event;

import com.obvotix.egghome.bean.User;

public class UserViewChangeEvent {
    /**
     * Receivers compare these values with getStatus(). They are Strings, so the comparison must
     * use equals and not ==.
     */
    public static final String LOGINED = "logined";
    public static final String UPDATE_INFO = "updateInfo";
    public static final String LOGIN_CANCEL = "loginCancel";
    public static final String UPDATE_PASSWORD = "updatePassword";
    public static final String TASK_UPDETE = "taskUpdate";
    public static final String MESSAGE_NUM_UPDATE = "messageNumUpdate";
    public static final String EXIT_LOGIN = "exitLogin";// 退出登录
    public static final String WECHAT_LOGIN_SUCCESS = "wechatLoginSuccess";// 微信登录成功

    /**
     * This static constant is always true and no constructor or setter changes it, so it carries
     * no per-event state.
     */
    public static final boolean RADIO_ISPLAY = true;//是否正在播放录音

    private String status;
    private User mUser;


    /**
     * Set only by the boolean constructor or by setOpenTimer. It stays false for events built from
     * a status.
     */
    private boolean openTimer;

    public boolean isOpenTimer() {
        return openTimer;
    }

    public void setOpenTimer(boolean openTimer) {
        this.openTimer = openTimer;
    }

    public UserViewChangeEvent(boolean openTimer){
        this.openTimer = openTimer;
    }

    public UserViewChangeEvent(String status) {
        this.status = status;
    }

    public UserViewChangeEvent(String status, User user) {
        this.status = status;
        this.mUser = user;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User mUser) {
        this.mUser = mUser;
    }

}
