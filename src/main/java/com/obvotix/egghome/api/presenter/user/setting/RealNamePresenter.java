/*
 * Reads and adds real-name data for the current user through the user API, and each call sends the
 * AppContext uuid. getRealName passes a RealNameResp to showRealName; addWxRealName sends a WeChat
 * number and passes the BaseResult to showAddWxRealName.
 */
package com.obvotix.egghome.api.presenter.user.setting;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.RealNameResp;
import com.obvotix.egghome.api.view.user.setting.IRealNameView;

public class RealNamePresenter extends BasePresenter<IRealNameView> {
    public RealNamePresenter(IRealNameView view) {
        super(view);
    }

    public void getRealName(){
        addSubscription(ApiFactory.getUserAPI().getRealName(AppContext.getUuid()), new BaseCallback<RealNameResp>() {
            @Override
            public void onNext(RealNameResp resp) {
                mView.showRealName(resp);
            }
        });
    }
    /**
     * The two calls are separate. After adding, a view that wants fresh data must call getRealName
     * again itself.
     */
    public void addWxRealName(String weChatNumber){
        addSubscription(ApiFactory.getUserAPI().addWxRealName(AppContext.getUuid(), weChatNumber), new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult result) {
                mView.showAddWxRealName(result);
            }
        });
    }

}
