/*
 * Loads the current user's profile from the user API's info call, which takes no uuid argument,
 * and passes the UserInfoResp to showUserInfo. Errors fall to BaseCallback's default handling.
 */
package com.obvotix.egghome.api.presenter.user.setting;

import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.UserInfoResp;
import com.obvotix.egghome.api.view.user.setting.IUserInfoView;

public class UserInfoPresenter extends BasePresenter<IUserInfoView> {

    public UserInfoPresenter(IUserInfoView view) {
        super(view);
    }

    public void getUserInfo(){
        addSubscription(ApiFactory.getUserAPI().info(), new BaseCallback<UserInfoResp>() {
            @Override
            public void onNext(UserInfoResp resp) {
                mView.showUserInfo(resp);
            }
        });
    }
}
