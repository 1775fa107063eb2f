/*
 * Logs in with a mobile number and password and passes the LoginResp to
 * IMobileLoginView.onLoginSuccess. The JPush registration id is sent with the credentials, and the
 * request is registered through addSubscription.
 */
package com.obvotix.egghome.api.presenter.user.login;

import cn.jpush.android.api.JPushInterface;

import com.obvotix.egghome.App;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.LoginResp;
import com.obvotix.egghome.api.view.user.login.IMobileLoginView;

public class MobileLoginPresenter extends BasePresenter<IMobileLoginView> {
    public MobileLoginPresenter(IMobileLoginView view) {
        super(view);
    }

    public void login(String mobile, String password) {
        BaseCallback<LoginResp> subscriber = new BaseCallback<LoginResp>() {
            @Override
            public void onNext(LoginResp loginResp) {
                mView.onLoginSuccess(loginResp);
            }
        };

        // The id is read at the moment of login, so the server receives whatever value JPush holds
        // at that time.
        String jpushId = JPushInterface.getRegistrationID(App.getContext());

        addSubscription(ApiFactory.getUserAPI().login(mobile, password, jpushId), subscriber);
    }

}
