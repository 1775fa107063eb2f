/*
 * Drives a cash-card withdrawal screen. Each public method starts one request through ApiFactory
 * and registers it with addSubscription from BasePresenter. When a request succeeds, its response
 * goes unchanged to the matching ICashCardView method. Most requests carry the uuid from
 * AppContext, but the user-info request does not. The presenter keeps no fields of its own, so the
 * view chooses the order of calls.
 */
package com.obvotix.egghome.api.presenter.user.wallet;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.CashCardResp;
import com.obvotix.egghome.api.response.UserInfoResp;
import com.obvotix.egghome.api.view.user.wallet.ICashCardView;

/**
 * 提现界面
 */

public class CashCardPresenter extends BasePresenter<ICashCardView>{
    public CashCardPresenter(ICashCardView iView) {
        super(iView);
    }

    public void getUserInfo(){
        addSubscription(ApiFactory.getUserAPI().info(), new BaseCallback<UserInfoResp>() {
            @Override
            public void onNext(UserInfoResp resp) {
                mView.showUserInfo(resp);
            }
        });
    }

    public void getCashCard(){
        addSubscription(ApiFactory.getCashAPI().cards(AppContext.getUuid()), new BaseCallback<CashCardResp>() {
            @Override
            public void onNext(CashCardResp resp) {
                mView.showCashCard(resp);
            }
        });
    }

    /**
     * Sends itemId together with the uuid. The BaseResult is handed to showCreateCash as it is, so
     * the view must read whether the withdrawal was accepted.
     */
    public void create(int itemId){
        addSubscription(ApiFactory.getCashAPI().create(itemId, AppContext.getUuid()), new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult resp) {
                mView.showCreateCash(resp);
            }
        });
    }

    /**
     * Only realname and the uuid go to the server. itemId is captured by the callback and returned
     * with the result to showAddWxRealName, so the view can tell which item the answer belongs to.
     */
    public void addWxRealName(String realname, int itemId){
        addSubscription(ApiFactory.getUserAPI().addWxRealName(AppContext.getUuid(), realname), new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult resp) {
                mView.showAddWxRealName(resp, itemId);
            }
        });
    }
}
