/*
 * Holds a single action, getProfit, which subscribes to the user API's info request through the
 * inherited addSubscription and receives a UserInfoResp.
 */
package com.obvotix.egghome.api.presenter.user.profitDetail;

import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.UserInfoResp;
import com.obvotix.egghome.api.view.user.profitDetail.IProfitDetailMainView;

public class ProfitDetailMainPresenter extends BasePresenter<IProfitDetailMainView> {
    public ProfitDetailMainPresenter(IProfitDetailMainView view) {
        super(view);
    }

    public void getProfit(){
        addSubscription(ApiFactory.getUserAPI().info(), new BaseCallback<UserInfoResp>() {
            @Override
            public void onNext(UserInfoResp profit) {

            }
        });
    }
}
