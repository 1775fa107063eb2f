/*
 * Callbacks for the main wallet screen, each delivering one kind of result (user info, profit,
 * completed tasks, wallet data) through its own method.
 */
package com.obvotix.egghome.api.view.user.wallet;

import com.obvotix.egghome.api.response.TaskCompletedResp;
import com.obvotix.egghome.api.response.UserInfoResp;
import com.obvotix.egghome.api.response.WelletDataResp;
import com.obvotix.egghome.api.response.task.ProfitResult;

public interface ICashMainView {
    void showUserInfo(UserInfoResp resp);
    void showFlauntProfit(ProfitResult resp);
    void showTaskCompleted(TaskCompletedResp resp);
    void showData(WelletDataResp resp);
}
