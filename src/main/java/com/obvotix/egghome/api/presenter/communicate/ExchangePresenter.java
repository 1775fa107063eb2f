/*
 * Reads the bag exchange offers and submits an exchange, forwarding each server response unchanged
 * to ExchangeView through addSubscription.
 */
package com.obvotix.egghome.api.presenter.communicate;

import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.ExchangeResp;
import com.obvotix.egghome.api.view.communicate.ExchangeView;

import java.util.List;

public class ExchangePresenter extends BasePresenter<ExchangeView> {
    public ExchangePresenter(ExchangeView mView) {
        super(mView);
    }

    //获取袋化信息
    public void getBagMarketInfo() {
        // The response is a List of ExchangeResp and is passed to the view as delivered, with no
        // filtering or sorting.
        addSubscription(
                ApiFactory.getCommunicateAPI().getBagMarketInfo(),
                new BaseCallback<List<ExchangeResp>>() {
                    @Override
                    public void onNext(List<ExchangeResp> response) {
                        mView.BagMarketInfo(response);
                    }
                }
        );
    }

    //袋化兑换
    public void exchangeBag(int count) {
        // count is the quantity to exchange and goes straight to the server without any check in
        // this class.
        addSubscription(
                ApiFactory.getCommunicateAPI().exchangeBag(count),
                new BaseCallback<BaseResult>() {
                    @Override
                    public void onNext(BaseResult response) {
                        mView.exchangeBagResp(response);
                    }
                }
        );
    }

}
