/*
 * Loads the two data sets for the main invite screen, the user's profile and the invite data, and
 * passes each to its own IInviteMainView method. The two requests share no state in this class, so
 * either can be called alone.
 */
package com.obvotix.egghome.api.presenter.user.invite;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.InviteDataResp;
import com.obvotix.egghome.api.response.UserInfoResp;
import com.obvotix.egghome.api.view.user.invite.IInviteMainView;

public class InviteMainPresenter extends BasePresenter<IInviteMainView> {
    public InviteMainPresenter(IInviteMainView view) {
        super(view);
    }

    public void getUserInfo() {
        BaseCallback<UserInfoResp> subscriber = new BaseCallback<UserInfoResp>() {
            @Override
            public void onNext(UserInfoResp userInfoResp) {
                mView.showUserInfo(userInfoResp);
            }
        };
        // Unlike getData, this request sends no uuid argument.
        addSubscription(ApiFactory.getUserAPI().info(), subscriber);
    }

    public void getData() {
        BaseCallback<InviteDataResp> subscriber = new BaseCallback<InviteDataResp>() {
            @Override
            public void onNext(InviteDataResp resp) {
                mView.showData(resp);
            }
        };
        // Only onNext is overridden, so a failed load makes no view call from this class.
        addSubscription(ApiFactory.getInviteAPI().data(AppContext.getUuid()), subscriber);
    }
}
