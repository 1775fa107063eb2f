/*
 * Loads the lists and counters for the messaging home screen and sends a half-price claim, each
 * through one subscription that forwards the response to ICommunicateView. The two list loads
 * override onError and call a dedicated error method on the view, so the view learns of their
 * failures directly. The count and claim calls leave failures to BaseCallback. Page numbers pass
 * through unchanged and no state is kept here.
 */
package com.obvotix.egghome.api.presenter.communicate;

import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.AppreciateCount;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.CommunicateList;
import com.obvotix.egghome.api.response.CommunicateListResp;
import com.obvotix.egghome.api.view.communicate.ICommunicateView;

public class CommunicatePresenter extends BasePresenter<ICommunicateView> {
    public CommunicatePresenter(ICommunicateView mView) {
        super(mView);
    }

    //获取沟通选择列表
    public void getCommunicateList(int page) {
        addSubscription(
                ApiFactory.getCommunicateAPI().getCommunicateList(page),
                new BaseCallback<CommunicateListResp>() {
                    @Override
                    public void onNext(CommunicateListResp response) {
                        mView.showCommunicateList(response);
                    }

                    // The Throwable is dropped, so the view learns only that the load failed, not
                    // why.
                    @Override
                    public void onError(Throwable t){
                        mView.showCommunicateListError();
                    }
                }
        );
    }

    //获取师徒和欣赏列表
    public void getMasterAndAppreciateList(int page) {
        addSubscription(
                ApiFactory.getCommunicateAPI().getMasterAndAppreciateList(page),
                new BaseCallback<CommunicateList>() {
                    @Override
                    public void onNext(CommunicateList response) {
                        mView.showMasterAndAppreciateList(response);
                    }

                    @Override
                    public void onError(Throwable t){
                        mView.showMasterAndAppreciateListError();
                    }
                }
        );
    }

    //获取欣赏次数
    public void getAppreciateNum(){
        // No user id is passed from here; the request carries no arguments at all.
        addSubscription(
                ApiFactory.getCommunicateAPI().getAppreciateNum(),
                new BaseCallback<AppreciateCount>() {

                    @Override
                    public void onNext(AppreciateCount response) {
                        mView.showAppreciateNum(response);
                    }
                }
        );
    }

    //收取半价领取
    public void setGetSentDemand() {
        // No parameters are sent, and the view reads the outcome of the claim from the BaseResult.
        addSubscription(
                ApiFactory.getCommunicateAPI().getGetSentDemand(),
                new BaseCallback<BaseResult>() {

                    @Override
                    public void onNext(BaseResult response) {
                        mView.showGetSentDemand(response);
                    }
                }
        );
    }

}
