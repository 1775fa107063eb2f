/*
 * Backs the user profile screen: it loads user info, the user's menu and a dynamic notice count,
 * and reports device details together with a push registration ID. The three loading methods hand
 * their responses unchanged to IMyView, while reportDevinfo discards its reply. Each call is an
 * independent subscription through BasePresenter.
 */
package com.obvotix.egghome.api.presenter;

import android.os.Build;

import cn.jpush.android.api.JPushInterface;

import com.obvotix.egghome.App;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.DynamicNoticeBean;
import com.obvotix.egghome.api.response.MenuItem;
import com.obvotix.egghome.api.response.UserInfoResp;
import com.obvotix.egghome.api.view.IMyView;
import com.obvotix.egghome.utils.DeviceUtil;
import com.obvotix.egghome.utils.DeviceUuidFactory;

import java.util.List;

public class MyPresenter extends BasePresenter<IMyView> {
    public MyPresenter(IMyView view) {
        super(view);
    }

    public void getUserInfo() {
        addSubscription(ApiFactory.getUserAPI().info(), new BaseCallback<UserInfoResp>() {
            @Override
            public void onNext(UserInfoResp resp) {
                mView.showUserInfo(resp);
            }
        });
    }

    public void getUserMenu() {
        addSubscription(ApiFactory.getUserAPI().menu(AppContext.getUuid()), new BaseCallback<List<MenuItem>>() {
            @Override
            public void onNext(List<MenuItem> menuItems) {
                mView.showMenu(menuItems);
            }
        });
    }

    /**
     * Builds a fresh DeviceUuidFactory on each call and sends its toString() as the device ID. The
     * report also carries the OS release, brand and model from android.os.Build, the JPush
     * registration ID, and the IMEI from DeviceUtil.
     */
    public void reportDevinfo() {
        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(App.getContext());
        String deviceId = deviceUuidFactory.toString();
        // The arguments "1.0.0" and "android" are fixed literals and are not read from the package
        // or the platform.
        addSubscription(ApiFactory.getUserAPI().reportDevInfo(AppContext.getUuid(), "1.0.0", "android", Build.VERSION.RELEASE,
                Build.BRAND, Build.MODEL, deviceId, JPushInterface.getRegistrationID(App.getContext()), DeviceUtil.getIMEI(App.getContext())),
                new BaseCallback<BaseResult>() {
                    @Override
                    public void onNext(BaseResult result) {
                    }
                });

    }
    /**
     * Makes the same request as MainPresenter.getDynamicNoticeNum; here the count goes to
     * IMyView.showMessageNum.
     */
    public void getDynamicNoticeNum() {
        addSubscription(ApiFactory.getUserAPI().getDynamicNoticeNum(), new BaseCallback<DynamicNoticeBean>() {
            @Override
            public void onNext(DynamicNoticeBean result) {
                mView.showMessageNum(result);
            }
        });
    }
}
