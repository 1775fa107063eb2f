/*
 * Callbacks that hand task image lists and profit results to a share-income screen.
 */
package com.obvotix.egghome.api.view.user.wallet;

import com.obvotix.egghome.api.response.TaskImgsResp;
import com.obvotix.egghome.api.response.task.ProfitResult;

public interface ShareIncomView {
    void showTaskImgs(TaskImgsResp resp);
    void showFlauntProfit(ProfitResult resp);
}
