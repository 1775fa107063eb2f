/*
 * Callbacks a cash-card screen implements to receive user info, real-name binding, cash creation
 * and card results, each as one response object.
 */
package com.obvotix.egghome.api.view.user.wallet;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.CashCardResp;
import com.obvotix.egghome.api.response.UserInfoResp;

public interface ICashCardView {
    void showUserInfo(UserInfoResp resp);
    void showAddWxRealName(BaseResult resp, int position);
    void showCreateCash(BaseResult resp);
    void showCashCard(CashCardResp resp);
}
