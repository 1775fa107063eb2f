package com.obvotix.egghome.api.view.communicate;

import com.obvotix.egghome.api.response.CommunicateTextResp;
import com.obvotix.egghome.api.response.PacketCardResp;

/**
 * showTeachPicketMessageResult has the same signature as in SendToFriendView, so one class can
 * serve both.
 */
public interface PacketCardListView {
    /**
     * 面谈发送的图片文字列表结果
     * @param data
     */
    void showTeachPicketMessageResult(CommunicateTextResp data);

    /**
     * 卡包列表
     * @param data
     */
    void showPacketCardActive(PacketCardResp data);

}
