/*
 * Performs the splash screen's start-up requests: fetching a server host, checking the stored
 * login with the push registration ID, and asking whether to show an ad. Unlike the other
 * presenters here, checkCookie and getShowAD override onError and report failures to their own
 * view methods, so the splash view gets a callback on both success and failure.
 */
package com.obvotix.egghome.api.presenter;

import cn.jpush.android.api.JPushInterface;

import com.obvotix.egghome.App;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.InitServerHostResp;
import com.obvotix.egghome.api.response.IsShowADResult;
import com.obvotix.egghome.api.response.LoginResp;
import com.obvotix.egghome.api.view.ISplashView;

public class SplashPresenter extends BasePresenter<ISplashView> {
    public SplashPresenter(ISplashView view) {
        super(view);
    }

    public void getBaseUrl() {
        // Captured once per call and sent with the host request.
        long mCurrentTime = System.currentTimeMillis();
        addSubscription(ApiFactory.getInitApi().getBaseUrl(mCurrentTime), new BaseCallback<InitServerHostResp>() {
            @Override
            public void onNext(InitServerHostResp resp) {
                mView.showBaseUrl(resp);
            }
        });
    }

    public void checkCookie() {
        addSubscription(ApiFactory.getUserAPI().check(JPushInterface.getRegistrationID(App.getContext())), new BaseCallback<LoginResp>() {

            // Errors here call showCheckCookieError instead of BaseCallback's default handling, so
            // the view is told that the check failed.
            @Override
            public void onError(Throwable e) {
                mView.showCheckCookieError();
            }

            @Override
            public void onNext(LoginResp resp) {
                mView.showCheckCookie(resp);
            }
        });
    }

    public void getShowAD() {
        addSubscription(ApiFactory.getArticleAPI().getShowAD(), new BaseCallback<IsShowADResult>() {
            @Override
            public void onNext(IsShowADResult result) {
                mView.showIsShowAD(result);
            }

            @Override
            public void onError(Throwable e) {
                mView.showIsShowADError();
            }
        });
    }
}
