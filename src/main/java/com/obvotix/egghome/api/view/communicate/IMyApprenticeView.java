/*
 * Callback contract for an apprentice list with its error callback, an InviteDataResp, and two
 * BaseResult results.
 */
package com.obvotix.egghome.api.view.communicate;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.InviteDataResp;
import com.obvotix.egghome.api.response.UserFansListResp;

public interface IMyApprenticeView {
    /**
     * 我的徒弟列表
     * @param data
     */
    void showMyApprenticeList(UserFansListResp data);

    void showMyApprenticeListError();

    void showData(InviteDataResp data);

    /**
     * This and showAllTeachPicketMessageResult both take a BaseResult but are distinct methods, so
     * the two results stay apart.
     */
    void showCheckSendAllTeachPicketMessage(BaseResult data);

    void showAllTeachPicketMessageResult(BaseResult data);
}
