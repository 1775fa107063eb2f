/*
 * Requests one profit value from the profit API and passes the untyped Object result straight to
 * the view. No parsing happens here, so the view must interpret the object itself.
 */
package com.obvotix.egghome.api.presenter.user.task;

import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.view.user.task.EastDayView;

public class EastDayPresenter extends BasePresenter<EastDayView>{

    public EastDayPresenter(EastDayView iView) {
        super(iView);
    }

    public void getEastDayProfit(){
        addSubscription(ApiFactory.getProfitAPI().getEastDayProfit(),new BaseCallback<Object>() {
            @Override
            public void onNext(Object result) {
                mView.showEastDayProfit(result);
            }
        });
    }

}
