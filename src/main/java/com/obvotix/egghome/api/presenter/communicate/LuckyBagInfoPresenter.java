/*
 * Lists a user's lucky bag cards and acts on single cards: activate, open, and give to another
 * user. The two list loads share the showLuckyBag method and the LuckBagInfo type, so the view
 * cannot tell them apart from the result alone and must track which one it asked for. Each card
 * action sends the card id and passes a BaseResult to its own view method.
 */
package com.obvotix.egghome.api.presenter.communicate;

import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.LuckBagInfo;
import com.obvotix.egghome.api.view.communicate.LuckyBagInfoView;

public class LuckyBagInfoPresenter extends BasePresenter<LuckyBagInfoView> {
    public LuckyBagInfoPresenter(LuckyBagInfoView mView) {
        super(mView);
    }

    //获取红包卡袋列表信息
    public void getLackLuckyBag(int page) {
        addSubscription(
                ApiFactory.getCommunicateAPI().getLackLuckyBag(page),
                new BaseCallback<LuckBagInfo>() {
                    @Override
                    public void onNext(LuckBagInfo response) {
                        mView.showLuckyBag(response);
                    }
                }
        );
    }

    //获取全部红包卡袋列表信息
    public void getFullLuckyBag(int page) {
        // The result goes to showLuckyBag, the same method getLackLuckyBag uses.
        addSubscription(
                ApiFactory.getCommunicateAPI().getFullLuckyBag(page),
                new BaseCallback<LuckBagInfo>() {
                    @Override
                    public void onNext(LuckBagInfo response) {
                        mView.showLuckyBag(response);
                    }
                }
        );
    }

    //激活红包卡
    public void activiteLuckyBag(int id) {
        addSubscription(
                ApiFactory.getCommunicateAPI().activiteLuckyBag(id),
                new BaseCallback<BaseResult>() {
                    @Override
                    public void onNext(BaseResult response) {
                        mView.activiteLuckyBagResp(response);
                    }
                }
        );
    }

    //拆开红包卡
    public void openLuckyBag(int id) {
        addSubscription(
                ApiFactory.getCommunicateAPI().openLuckyBag(id),
                new BaseCallback<BaseResult>() {
                    @Override
                    public void onNext(BaseResult response) {
                        mView.openLuckyBagResp(response);
                    }
                }
        );
    }

    //赠送红包
    public void sendLuckyBag(String userId, int id) {
        // userId is a String here while the card id is an int, and both go to the server
        // unchanged.
        addSubscription(
                ApiFactory.getCommunicateAPI().sendLuckyBag(userId,id),
                new BaseCallback<BaseResult>() {
                    @Override
                    public void onNext(BaseResult response) {
                        mView.sendLuckyBagResp(response);
                    }
                }
        );
    }

}
