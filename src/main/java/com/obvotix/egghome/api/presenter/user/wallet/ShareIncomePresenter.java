/*
 * Serves a share-to-earn screen. It fetches task images and claims the flaunt profit, each with
 * one ProfitAPI request that takes no arguments. Successful responses are forwarded to
 * ShareIncomView.
 */
package com.obvotix.egghome.api.presenter.user.wallet;

import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.TaskImgsResp;
import com.obvotix.egghome.api.response.task.ProfitResult;
import com.obvotix.egghome.api.view.user.wallet.ShareIncomView;

/**
 * 分享赚钱
 */

public class ShareIncomePresenter extends BasePresenter<ShareIncomView>{
    public ShareIncomePresenter(ShareIncomView iView) {
        super(iView);
    }

    public void getTaskImgs(){
        addSubscription(ApiFactory.getProfitAPI().getTaskImgs(), new BaseCallback<TaskImgsResp>() {
            @Override
            public void onNext(TaskImgsResp resp) {
                mView.showTaskImgs(resp);
            }
        });
    }

    /**
     * Each call sends a new claim. Nothing here records whether a profit was already claimed.
     */
    public void flauntProfit(){
        addSubscription(ApiFactory.getProfitAPI().addFlauntProfit(), new BaseCallback<ProfitResult>() {
            @Override
            public void onNext(ProfitResult resp) {
                mView.showFlauntProfit(resp);
            }
        });
    }
}
