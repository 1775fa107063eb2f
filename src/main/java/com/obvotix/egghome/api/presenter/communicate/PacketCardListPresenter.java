/*
 * Lists red packet cards in two states, active and used, and sends a card with a message to a
 * receiver. Both list loads return PacketCardResp and both deliver it through
 * showPacketCardActive, so the used list reaches the view through the same method as the active
 * one. Sending returns a CommunicateTextResp, the type DialogPresenter also returns for plain text
 * messages.
 */
package com.obvotix.egghome.api.presenter.communicate;

import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.CommunicateTextResp;
import com.obvotix.egghome.api.response.PacketCardResp;
import com.obvotix.egghome.api.view.communicate.PacketCardListView;

public class PacketCardListPresenter extends BasePresenter<PacketCardListView> {
    public PacketCardListPresenter(PacketCardListView mView) {
        super(mView);
    }

    //获取激活红包卡列表
    public void getPacketCardActive() {
        addSubscription(
                ApiFactory.getCommunicateAPI().getPacketCardActive(),
                new BaseCallback<PacketCardResp>() {
                    @Override
                    public void onNext(PacketCardResp response) {
                        mView.showPacketCardActive(response);
                    }
                }
        );
    }


    //获取使用红包卡列表
    public void getPacketCardUsed() {
        // The result reaches showPacketCardActive, the same method getPacketCardActive uses, so
        // the view must know which list it requested.
        addSubscription(
                ApiFactory.getCommunicateAPI().getPacketCardUsed(),
                new BaseCallback<PacketCardResp>() {
                    @Override
                    public void onNext(PacketCardResp response) {
                        mView.showPacketCardActive(response);
                    }
                }
        );
    }

    //发送红包卡带观点
    public void sendTeachPicketMessage(String receiver,int id) {
        // receiver is a String here, while DialogPresenter.sendTextMessage takes an int receiver.
        addSubscription(
                ApiFactory.getCommunicateAPI().sendTeachPicketMessage(receiver,id),
                new BaseCallback<CommunicateTextResp>() {
                    @Override
                    public void onNext(CommunicateTextResp response) {
                        mView.showTeachPicketMessageResult(response);
                    }
                }
        );
    }
}
