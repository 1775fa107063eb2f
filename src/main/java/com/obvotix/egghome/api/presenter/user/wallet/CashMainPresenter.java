/*
 * Backs a wallet summary screen with four independent requests. Two of them carry the AppContext
 * uuid: wallet data and completed tasks. The other two are a flaunt-profit claim and the user's
 * info. Each method subscribes through addSubscription and passes only the successful response to
 * its ICashMainView method. Nothing is stored between calls, so the presenter needs no particular
 * call order.
 */
package com.obvotix.egghome.api.presenter.user.wallet;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.TaskCompletedResp;
import com.obvotix.egghome.api.response.UserInfoResp;
import com.obvotix.egghome.api.response.WelletDataResp;
import com.obvotix.egghome.api.response.task.ProfitResult;
import com.obvotix.egghome.api.view.user.wallet.ICashMainView;

/**
 * 嗨豆明细界面
 */

public class CashMainPresenter extends BasePresenter<ICashMainView>{
    public CashMainPresenter(ICashMainView iView) {
        super(iView);
    }

    public void getData(){
        addSubscription(ApiFactory.getCashAPI().data(AppContext.getUuid()), new BaseCallback<WelletDataResp>() {
            @Override
            public void onNext(WelletDataResp resp) {
                mView.showData(resp);
            }
        });
    }

    /**
     * Asks ProfitAPI which tasks the uuid has completed and hands the TaskCompletedResp to
     * showTaskCompleted.
     */
    public void taskCompleted(){
        addSubscription(ApiFactory.getProfitAPI().taskCompleted(AppContext.getUuid()), new BaseCallback<TaskCompletedResp>() {
            @Override
            public void onNext(TaskCompletedResp taskCompletedResp) {
                mView.showTaskCompleted(taskCompletedResp);
            }
        });
    }

    /**
     * Unlike the wallet and task requests, addFlauntProfit takes no uuid argument.
     * ShareIncomePresenter sends the same request to its own view.
     */
    public void flauntProfit(){
        addSubscription(ApiFactory.getProfitAPI().addFlauntProfit(), new BaseCallback<ProfitResult>() {
            @Override
            public void onNext(ProfitResult resp) {
                mView.showFlauntProfit(resp);
            }
        });
    }

    /**
     * Same user-info request as CashCardPresenter.getUserInfo, also sent with no uuid.
     */
    public void getUserInfo(){
        addSubscription(ApiFactory.getUserAPI().info(), new BaseCallback<UserInfoResp>() {
            @Override
            public void onNext(UserInfoResp resp) {
                mView.showUserInfo(resp);
            }
        });
    }
}
