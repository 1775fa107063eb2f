/*
 * Callback contract with success and error methods for two list requests, plus callbacks for an
 * AppreciateCount and a BaseResult.
 */
package com.obvotix.egghome.api.view.communicate;

import com.obvotix.egghome.api.response.AppreciateCount;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.CommunicateList;
import com.obvotix.egghome.api.response.CommunicateListResp;

public interface ICommunicateView {
    /**
     * 获取通信列表的回调
     * @param communicateListResp
     */
    void showCommunicateList(CommunicateListResp communicateListResp);


    /**
     * The error callbacks here take no argument, so no error detail reaches the implementer.
     */
    void showCommunicateListError();

    /**
     * 师徒赞赏列表
     * @param data
     */
    void showMasterAndAppreciateList(CommunicateList data);

    void showMasterAndAppreciateListError();

    /**
     * 赞赏
     * @param data
     */
    void showAppreciateNum(AppreciateCount data);

    /**
     * Has no matching error callback and gets only a BaseResult.
     */
    void showGetSentDemand(BaseResult data);
}
