/*
 * Callback contract for a UserInfoResp, a DynamicNoticeBean and a list of MenuItem.
 */
package com.obvotix.egghome.api.view;

import com.obvotix.egghome.api.response.DynamicNoticeBean;
import com.obvotix.egghome.api.response.MenuItem;
import com.obvotix.egghome.api.response.UserInfoResp;

import java.util.List;

public interface IMyView {

    void showUserInfo(UserInfoResp userInfoResp);

    /**
     * Has the same name and argument type as IMainView.showMessageNum, so one class can implement
     * both with a single method.
     */
    void showMessageNum(DynamicNoticeBean notice);

    /**
     * 功能菜单
     * @param data
     */
    void showMenu(List<MenuItem> data);
}
