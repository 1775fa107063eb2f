/*
 * Serves the Alipay settings screen with two independent requests. profit fetches user info and
 * passes it to showProfit. saveAlipay sends the account, the name and the AppContext uuid to the
 * cash API and reports the BaseResult through showSaveAlipay.
 */
package com.obvotix.egghome.api.presenter.user.setting;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.UserInfoResp;
import com.obvotix.egghome.api.view.user.setting.IAlipayView;

public class AlipayPresenter extends BasePresenter<IAlipayView> {
    public AlipayPresenter(IAlipayView view) {
        super(view);
    }

    public void profit(){
        addSubscription(ApiFactory.getUserAPI().info(), new BaseCallback<UserInfoResp>() {
            @Override
            public void onNext(UserInfoResp profit) {
                mView.showProfit(profit);
            }
        });
    }
    /**
     * Arguments go in the order account, name, uuid, as save_alipay takes them. Neither value is
     * checked here before it is sent.
     */
    public void saveAlipay(String alipayAccount,String alipayName){
        addSubscription(ApiFactory.getCashAPI().save_alipay(alipayAccount, alipayName,AppContext.getUuid()), new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult result) {
                mView.showSaveAlipay(result);
            }
        });
    }
}
