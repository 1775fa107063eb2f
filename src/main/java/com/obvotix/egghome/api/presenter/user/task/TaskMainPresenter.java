/*
 * Issues five independent requests, three to the profit API and two to the sign API, and forwards
 * each successful result unchanged to a dedicated view method. Four of them identify the user by
 * AppContext.getUuid(), read at call time; flauntProfit sends no identifier. The presenter holds
 * no state of its own and nothing in the shown code orders the calls.
 */
package com.obvotix.egghome.api.presenter.user.task;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.SignListResp;
import com.obvotix.egghome.api.response.TaskCompletedResp;
import com.obvotix.egghome.api.response.task.ProfitResult;
import com.obvotix.egghome.api.view.user.task.ITaskMainView;

public class TaskMainPresenter extends BasePresenter<ITaskMainView> {


    public TaskMainPresenter(ITaskMainView iView) {
        super(iView);
    }

    public void taskCompleted(){
        // The uuid is fetched at the moment of the call, so a change in AppContext affects the
        // next request but not one already issued.
        addSubscription(ApiFactory.getProfitAPI().taskCompleted(AppContext.getUuid()),new BaseCallback<TaskCompletedResp>() {
            @Override
            public void onNext(TaskCompletedResp result) {
                mView.showTaskCompleted(result);
            }
        });
    }

    public void registerProfit(){
        addSubscription(ApiFactory.getProfitAPI().registerProfit(AppContext.getUuid()),new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult result) {
                mView.showRegisterProfit(result);
            }
        });
    }

    public void flauntProfit(){
        addSubscription(ApiFactory.getProfitAPI().addFlauntProfit(),new BaseCallback<ProfitResult>() {
            @Override
            public void onNext(ProfitResult result) {
                mView.showFlauntProfit(result);
            }
        });
    }

    public void sign(){
        // sign and signList are separate requests and nothing here chains them. A view that wants
        // list data refreshed after signing must call signList itself once showSign has run.
        addSubscription(ApiFactory.getSignAPI().add(AppContext.getUuid()),new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult result) {
                mView.showSign(result);
            }
        });
    }

    public void signList(){
        addSubscription(ApiFactory.getSignAPI().signList(AppContext.getUuid()),new BaseCallback<SignListResp>() {
            @Override
            public void onNext(SignListResp signListResp) {
                mView.showSignList(signListResp);
            }
        });
    }

}
