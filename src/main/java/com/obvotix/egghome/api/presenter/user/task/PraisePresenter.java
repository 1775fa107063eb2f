/*
 * Submits two string fields and fetches a status through the profit API, handing each BaseResult
 * unchanged to its own view callback.
 */
package com.obvotix.egghome.api.presenter.user.task;

import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.view.user.task.IPraiseView;

public class PraisePresenter extends BasePresenter<IPraiseView> {

    public PraisePresenter(IPraiseView iView) {
        super(iView);
    }

    /**
     * Both arguments go to the API call unchecked, so null or empty values pass through as given.
     */
    public void submitAppsStoreInfo(String addressee,String attachment){
        addSubscription(ApiFactory.getProfitAPI().submitAppsStoreInfo(addressee,attachment),new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult result) {
                mView.submitResult(result);
            }
        });
    }

    public void getStatus(){
        addSubscription(ApiFactory.getProfitAPI().getStatus(),new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult result) {
                // Only onNext is overridden, so a failed request is left to BaseCallback and never
                // reaches showStatus.
                mView.showStatus(result);
            }
        });
    }
}
