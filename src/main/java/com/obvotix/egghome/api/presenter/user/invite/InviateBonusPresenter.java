/*
 * Fetches bonus data for the current uuid from the invite API and gives it to
 * IInviteBonusView.showBonusData. The request is registered with its callback through
 * addSubscription.
 */
package com.obvotix.egghome.api.presenter.user.invite;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.BonusResp;
import com.obvotix.egghome.api.view.user.invite.IInviteBonusView;

public class InviateBonusPresenter extends BasePresenter<IInviteBonusView> {
    public InviateBonusPresenter(IInviteBonusView view) {
        super(view);
    }

    public void getBonusData() {
        BaseCallback<BonusResp> subscriber = new BaseCallback<BonusResp>() {
            @Override
            public void onNext(BonusResp bonusResp) {
                mView.showBonusData(bonusResp);
            }
        };
        // The uuid comes from AppContext at call time. Only success is forwarded, because onError
        // is not overridden here.
        addSubscription(ApiFactory.getInviteAPI().bonus(AppContext.getUuid()), subscriber);
    }

}
