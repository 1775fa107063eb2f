/*
 * Callback contract that pairs two requests, the cookie check and the ad check, with separate
 * success and error methods, and adds one success-only callback for InitServerHostResp.
 */
package com.obvotix.egghome.api.view;

import com.obvotix.egghome.api.response.InitServerHostResp;
import com.obvotix.egghome.api.response.IsShowADResult;
import com.obvotix.egghome.api.response.LoginResp;

/**
 * Both error callbacks take no argument, so an implementer learns that a request failed but gets
 * no error detail.
 */
public interface ISplashView {
    /**
     * 服务器host域名回调
     * @param data
     */
    void showBaseUrl(InitServerHostResp data);

    /**
     * Cookie更新回调
     * @param data
     */
    void showCheckCookie(LoginResp data);

    /**
     * Cookie更新错误回调
     */
    void showCheckCookieError();

    /**
     * 是否显示APP开屏广告的回调
     * @param resp
     */
    void showIsShowAD(IsShowADResult resp);

    /**
     * 是否显示APP开屏广告的错误回调
     */
    void showIsShowADError();

}
