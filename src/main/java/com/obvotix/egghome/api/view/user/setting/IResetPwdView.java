/*
 * Callbacks delivering a BaseResult for the reset and a SendCodeResp when a code is sent.
 */
package com.obvotix.egghome.api.view.user.setting;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.SendCodeResp;

public interface IResetPwdView {
    void showResetPwd(BaseResult resp);
    void showSendCode(SendCodeResp resp);
}
