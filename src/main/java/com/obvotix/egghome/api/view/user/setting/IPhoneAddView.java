/*
 * Callbacks for sending a code, which yields a BaseResult, and for checking it, which yields an
 * AddPhoneNumberResp.
 */
package com.obvotix.egghome.api.view.user.setting;

import com.obvotix.egghome.api.response.AddPhoneNumberResp;
import com.obvotix.egghome.api.response.BaseResult;

public interface IPhoneAddView {
    void showSendCode(BaseResult data);
    void showCheckCode(AddPhoneNumberResp data);
}
