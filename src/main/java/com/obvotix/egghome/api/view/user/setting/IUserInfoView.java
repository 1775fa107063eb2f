/*
 * One callback delivering a UserInfoResp to the implementer.
 */
package com.obvotix.egghome.api.view.user.setting;

import com.obvotix.egghome.api.response.UserInfoResp;

public interface IUserInfoView {
    void showUserInfo(UserInfoResp data);
}
