/*
 * Sends the WeChat auth code to the users server, either to log in or to bind WeChat to the
 * current account. Login also sends a device id, a device info string and the push registration
 * id. Each reply goes to the view through BasePresenter's subscription handling, and errors fall
 * back to BaseCallback's toast.
 */
package com.obvotix.egghome.api.presenter.user.login;

import cn.jpush.android.api.JPushInterface;

import com.obvotix.egghome.App;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.LoginResp;
import com.obvotix.egghome.api.view.user.login.IWXLoginView;
import com.obvotix.egghome.helper.DevinfoHelper;
import com.obvotix.egghome.utils.DeviceUuidFactory;

/**
 * Presenter for WeChat login and for binding WeChat to the logged-in account, both with the auth
 * code WeChat granted.
 */
public class WXLoginPresenter extends BasePresenter<IWXLoginView> {
    public WXLoginPresenter(IWXLoginView view) {
        super(view);
    }

    public void login(String code) {
        String deviceId = new DeviceUuidFactory(App.getContext()).toString();
        String info = new DevinfoHelper(App.getContext()).toString();
        // The registration id comes from the push SDK that App.onCreate initialises.
        addSubscription(ApiFactory.getUserAPI().wechatLogin(code, deviceId, info,
                JPushInterface.getRegistrationID(App.getContext())), new BaseCallback<LoginResp>() {
            @Override
            public void onNext(LoginResp resp) {
                // mView is not checked for null here, because detachView cancels the subscription
                // before clearing the view.
                mView.showLogin(resp);
            }
        });
    }

    public void bind(String code) {
        // getUuid returns "" when nobody is logged in, so a bind then sends an empty users value.
        addSubscription(ApiFactory.getUserAPI().wechatBind(code, AppContext.getUuid()), new BaseCallback<LoginResp>() {
            @Override
            public void onNext(LoginResp resp) {
                mView.showBind(resp);
            }
        });
    }
}
