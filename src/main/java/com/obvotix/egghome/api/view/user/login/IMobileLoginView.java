/*
 * One callback delivering the LoginResp of a successful login.
 */
package com.obvotix.egghome.api.view.user.login;

import com.obvotix.egghome.api.response.LoginResp;

public interface IMobileLoginView {

    void onLoginSuccess(LoginResp data);
}
