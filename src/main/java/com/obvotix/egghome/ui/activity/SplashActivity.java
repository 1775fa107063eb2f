/*
 * Chains the start-up requests through SplashPresenter. showBaseUrl leads either to the cookie
 * check or straight to the ad flag, and both paths end in showIsShowAD or its error, which call
 * goMain. A timer started first races that chain, and the mainStarted flag lets only the first
 * arrival open the main screen.
 */
package com.obvotix.egghome.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.presenter.SplashPresenter;
import com.obvotix.egghome.api.response.InitServerHostResp;
import com.obvotix.egghome.api.response.IsShowADResult;
import com.obvotix.egghome.api.response.LoginResp;
import com.obvotix.egghome.api.view.ISplashView;
import com.obvotix.egghome.ui.base.BaseMvpActivity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Launcher: looks up the server hosts, checks the stored login, asks whether ads are shown, then
 * opens the main screen; a failed step goes on to the main screen too.
 */
public class SplashActivity extends BaseMvpActivity<SplashPresenter> implements ISplashView {
    /** The host lookup reports no failure, so the main screen opens after this long anyway. */
    private static final long HOST_TIMEOUT_MS = 8000;

    /**
     * Set by the first goMain call, so later calls from the timer or the request chain do nothing.
     */
    private boolean mainStarted = false;
    private Subscription timeout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // observeOn moves the timer's tick to the main thread, so goMain starts the activity from
        // there.
        timeout = Observable.timer(HOST_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        goMain();
                    }
                });
        // The timer is already running when the first request goes out, so the 8 s cover the whole
        // chain.
        presenter.getBaseUrl();
    }

    @Override
    protected SplashPresenter createPresenter() {
        return new SplashPresenter(this);
    }

    @Override
    public void showBaseUrl(InitServerHostResp data) {
        // A null answer keeps the hosts already stored. A new host is saved before
        // ApiFactory.reset runs, so the reset happens with the new value in place.
        if (data != null) {
            AppContext.setServerHost(data);
            ApiFactory.reset();
        }
        // Only a stored login is worth checking; a logged-out start goes straight to the ad flag.
        if (AppContext.isUserLogedin()) {
            presenter.checkCookie();
        } else {
            presenter.getShowAD();
        }
    }

    @Override
    public void showCheckCookie(LoginResp data) {
        // A refused session is forgotten, so the app starts logged out.
        if (!data.isSuccess()) {
            AppContext.logout();
        }
        presenter.getShowAD();
    }

    @Override
    public void showCheckCookieError() {
        // A failed check keeps the stored login as it is; only an explicit refusal in
        // showCheckCookie clears it.
        presenter.getShowAD();
    }

    @Override
    public void showIsShowAD(IsShowADResult resp) {
        // Only the list ads follow this flag; no splash ad is loaded.
        AppContext.showAD = resp != null && resp.isShow();
        goMain();
    }

    @Override
    public void showIsShowADError() {
        // On error, ads are turned off rather than left at whatever value they had before.
        AppContext.showAD = false;
        goMain();
    }

    private void goMain() {
        // isFinishing stops a late callback from starting the main screen after this screen is
        // already closing.
        if (mainStarted || isFinishing()) {
            return;
        }
        mainStarted = true;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending timer so it cannot call goMain on a destroyed screen.
        if (timeout != null && !timeout.isUnsubscribed()) {
            timeout.unsubscribe();
        }
        super.onDestroy();
    }
}
