/*
 * Fetches one profit value from the profit API and forwards the untyped Object result to the view,
 * which must interpret it. It has the same shape as EastDayPresenter apart from the endpoint and
 * the callback.
 */
package com.obvotix.egghome.api.presenter.user.task;

import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.view.user.task.TodayLookView;

public class TodayLookPresenter extends BasePresenter<TodayLookView>{

    public TodayLookPresenter(TodayLookView iView) {
        super(iView);
    }

    public void getTodayLookProfit(){
        addSubscription(ApiFactory.getProfitAPI().getTodayLookProfit(),new BaseCallback<Object>() {
            @Override
            public void onNext(Object result) {
                mView.showTodayLookProfit(result);
            }
        });
    }

}
