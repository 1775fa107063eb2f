/*
 * One callback delivering a BaseResult to the implementer after an invite code is added.
 */
package com.obvotix.egghome.api.view.user.invite;

import com.obvotix.egghome.api.response.BaseResult;

public interface IAddInviteCodeView {
    void showAddInviteCode(BaseResult data);
}
