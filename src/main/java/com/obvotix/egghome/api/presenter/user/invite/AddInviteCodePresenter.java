/*
 * Submits an invite code through the profit API and hands the BaseResult to
 * IAddInviteCodeView.showAddInviteCode. The request and its callback are registered together
 * through addSubscription.
 */
package com.obvotix.egghome.api.presenter.user.invite;

import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.view.user.invite.IAddInviteCodeView;

public class AddInviteCodePresenter extends BasePresenter<IAddInviteCodeView> {
    public AddInviteCodePresenter(IAddInviteCodeView view) {
        super(view);
    }

    /**
     * The code is sent as given, with no empty or format check here. Only onNext is overridden, so
     * only success reaches the view.
     */
    public void addInviteCode(String inviteCode) {
        BaseCallback<BaseResult> subscriber = new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult baseResult) {
                mView.showAddInviteCode(baseResult);
            }
        };
        addSubscription(ApiFactory.getProfitAPI().addInviteCode(inviteCode), subscriber);
    }

}
