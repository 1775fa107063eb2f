/*
 * Two callbacks: one receives a LoginResp, and the other receives a BaseResult from the bind step.
 */
package com.obvotix.egghome.api.view.user.login;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.LoginResp;

public interface IWXLoginView {
    void showLogin(LoginResp data);

    void showBind(BaseResult data);


}
