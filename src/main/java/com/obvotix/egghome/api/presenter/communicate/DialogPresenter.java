/*
 * Runs a one-to-one conversation: paging through message logs with a receiver, sending them a text
 * message, and opening a packet by id. Each onNext passes the response object to IDialogView. The
 * log load and the packet opening also override onError so the view is told of those failures;
 * sending a message leaves errors to BaseCallback. receiver is an int id here.
 */
package com.obvotix.egghome.api.presenter.communicate;

import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.CommunicateLogsResp;
import com.obvotix.egghome.api.response.CommunicatePickedInfoResp;
import com.obvotix.egghome.api.response.CommunicateTextResp;
import com.obvotix.egghome.api.view.communicate.IDialogView;

public class DialogPresenter extends BasePresenter<IDialogView> {
    public DialogPresenter(IDialogView mView) {
        super(mView);
    }

    //获取沟通列表
    public void getCommunicateLogs(int receiver, int page) {
        // page is passed as given, and the view gets each page separately in showCommunicateLogs.
        addSubscription(
                ApiFactory.getCommunicateAPI().getCommunicateLogs(receiver, page),
                new BaseCallback<CommunicateLogsResp>() {
                    @Override
                    public void onNext(CommunicateLogsResp response) {
                        mView.showCommunicateLogs(response);
                    }

                    @Override
                    public void onError(Throwable t){
                        mView.showCommunicateLogsError();
                    }
                }
        );
    }

    //发送消息
    public void sendTextMessage(int receiver, String context) {
        // The CommunicateTextResp is the only result given to the view; this class calls no view
        // error method if sending fails.
        addSubscription(
                ApiFactory.getCommunicateAPI().sendTextMessage(receiver, context),
                new BaseCallback<CommunicateTextResp>() {
                    @Override
                    public void onNext(CommunicateTextResp response) {
                        mView.showTextMessageResult(response);
                    }
                }
        );
    }

    //拆包请求
    public void openPicket(int id) {
        addSubscription(
                ApiFactory.getCommunicateAPI().openPicket(id),
                new BaseCallback<CommunicatePickedInfoResp>() {
                    @Override
                    public void onNext(CommunicatePickedInfoResp response) {
                        mView.showOpenPicketResult(response);
                    }

                    // Opening is the only write in this class with an error callback, so the view
                    // can react when a packet cannot be opened.
                    @Override
                    public void onError(Throwable t){
                        mView.showOpenPicketResultError();
                    }
                }
        );
    }

}
