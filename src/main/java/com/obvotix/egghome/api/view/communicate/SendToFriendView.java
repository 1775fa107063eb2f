/*
 * Callback contract whose four methods repeat signatures from PacketCardListView, LuckyBagInfoView
 * and ICommunicateView, so one class can implement them together.
 */
package com.obvotix.egghome.api.view.communicate;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.CommunicateList;
import com.obvotix.egghome.api.response.CommunicateTextResp;

public interface SendToFriendView {
    void showTeachPicketMessageResult(CommunicateTextResp data);

    void sendLuckyBagResp(BaseResult baseResult);

    void showMasterAndAppreciateList(CommunicateList data);

    /**
     * Takes no argument, like the same-named method in ICommunicateView.
     */
    void showMasterAndAppreciateListError();

}
