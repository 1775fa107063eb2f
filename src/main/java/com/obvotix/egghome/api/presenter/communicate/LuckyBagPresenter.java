/*
 * Reads the current lucky bag state and deactivates a bag by id, sending each response to
 * LuckyBagView.
 */
package com.obvotix.egghome.api.presenter.communicate;

import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.LuckyBagResult;
import com.obvotix.egghome.api.view.communicate.LuckyBagView;

public class LuckyBagPresenter extends BasePresenter<LuckyBagView> {
    public LuckyBagPresenter(LuckyBagView mView) {
        super(mView);
    }

    //查询幸运袋信息
    public void getLuckyBagInfo() {
        addSubscription(
                ApiFactory.getCommunicateAPI().getLuckyBagInfo(),
                new BaseCallback<LuckyBagResult>() {
                    @Override
                    public void onNext(LuckyBagResult response) {
                        mView.showLuckyBagInfo(response);
                    }
                }
        );
    }

    //撤销请求
    public void deactivateLuckyBag(int id) {
        // The BaseResult is passed through unread, and this class does not reload the bag info
        // afterwards; a caller that needs fresh state must call getLuckyBagInfo again.
        addSubscription(
                ApiFactory.getCommunicateAPI().deactivateLuckyBag(id),
                new BaseCallback<BaseResult>() {
                    @Override
                    public void onNext(BaseResult response) {
                        mView.deactivateLuckyBagResp(response);
                    }
                }
        );
    }

}
