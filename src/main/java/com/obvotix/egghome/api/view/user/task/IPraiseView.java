/*
 * Two callbacks that both receive a BaseResult: one for submission and one for status.
 */
package com.obvotix.egghome.api.view.user.task;

import com.obvotix.egghome.api.response.BaseResult;

public interface IPraiseView {
    void submitResult(BaseResult resullt);

    void showStatus(BaseResult submit);
}
