/*
 * One callback delivering a BonusResp to the implementer.
 */
package com.obvotix.egghome.api.view.user.invite;

import com.obvotix.egghome.api.response.BonusResp;

public interface IInviteBonusView {
    void showBonusData(BonusResp data);
}
