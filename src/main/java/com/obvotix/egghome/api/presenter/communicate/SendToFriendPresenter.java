/*
 * Lists possible recipients, either as a page of the full list or as search results, and sends two
 * kinds of items to one chosen recipient. Each public method builds a one-shot BaseCallback and
 * passes it to addSubscription together with the matching communicate API request, so nothing is
 * returned and results reach the SendToFriendView later through the inherited mView. The list load
 * and the search report through the same success and error view methods, so the view cannot tell
 * which request produced a given list.
 */
package com.obvotix.egghome.api.presenter.communicate;

import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.CommunicateList;
import com.obvotix.egghome.api.response.CommunicateTextResp;
import com.obvotix.egghome.api.view.communicate.SendToFriendView;

public class SendToFriendPresenter extends BasePresenter<SendToFriendView> {
    public SendToFriendPresenter(SendToFriendView view) {
        super(view);
    }
    /**
     * The page number is passed to the API unchanged; this method does no range check, so paging
     * rules are set by the server.
     */
    public void getMasterAndAppreciateList(int page) {
        BaseCallback<CommunicateList> subscriber = new BaseCallback<CommunicateList>() {
            @Override
            public void onNext(CommunicateList patch) {
                mView.showMasterAndAppreciateList(patch);

            }
            @Override
            public void onError(Throwable e) {
                mView.showMasterAndAppreciateListError();
            }

        };
        addSubscription(ApiFactory.getCommunicateAPI().getMasterAndAppreciateList(page), subscriber);

    }

    /**
     * Results land in showMasterAndAppreciateList, the same method the unfiltered list uses, so
     * the view must track whether it is showing search results.
     */
    public void search(String search,int page){
        BaseCallback<CommunicateList> subscriber = new BaseCallback<CommunicateList>() {
            @Override
            public void onNext(CommunicateList patch) {
                mView.showMasterAndAppreciateList(patch);
            }
            @Override
            public void onError(Throwable e) {
                mView.showMasterAndAppreciateListError();
            }

        };
        addSubscription(ApiFactory.getCommunicateAPI().search(search,page), subscriber);
    }

    /**
     * Only onNext is overridden, so a failed send makes no view call from this class; any error
     * handling comes from BaseCallback.
     */
    public void sendTeachPicketMessage(String tid,int uid){
        BaseCallback<CommunicateTextResp> subscriber = new BaseCallback<CommunicateTextResp>() {
            @Override
            public void onNext(CommunicateTextResp communicateTextResp) {
                mView.showTeachPicketMessageResult(communicateTextResp);
            }
        };
        addSubscription(ApiFactory.getCommunicateAPI().sendTeachPicketMessage(tid,uid), subscriber);
    }

    /**
     * As with the message send, only success reaches the view, through sendLuckyBagResp with the
     * raw BaseResult.
     */
    public void sendLuckyBag(String tid,int orderId){
        BaseCallback<BaseResult> subscriber = new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult result) {
                mView.sendLuckyBagResp(result);
            }
        };
        addSubscription(ApiFactory.getCommunicateAPI().sendLuckyBag(tid,orderId), subscriber);
    }
}
