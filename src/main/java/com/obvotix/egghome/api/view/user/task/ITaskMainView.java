/*
 * Task screen callbacks: registration and sign outcomes arrive as BaseResult, flaunt profit as
 * ProfitResult, completion state as TaskCompletedResp, and the sign list as SignListResp.
 */
package com.obvotix.egghome.api.view.user.task;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.SignListResp;
import com.obvotix.egghome.api.response.TaskCompletedResp;
import com.obvotix.egghome.api.response.task.ProfitResult;

public interface ITaskMainView {
    void showRegisterProfit(BaseResult resp);

    void showFlauntProfit(ProfitResult resp);

    void showSign(BaseResult resp);
    void showTaskCompleted(TaskCompletedResp resp);
    void showSignList(SignListResp resp);
}
