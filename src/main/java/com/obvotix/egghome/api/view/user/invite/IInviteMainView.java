/*
 * Two independent callbacks deliver an InviteDataResp and a UserInfoResp, and the interface sets
 * no order between them.
 */
package com.obvotix.egghome.api.view.user.invite;

import com.obvotix.egghome.api.response.InviteDataResp;
import com.obvotix.egghome.api.response.UserInfoResp;

public interface IInviteMainView {
    void showData(InviteDataResp data);
    void showUserInfo(UserInfoResp data);
}
