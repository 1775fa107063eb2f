/*
 * Connects the message screen to the message API. Each method starts one request through
 * addSubscription and passes the reply to the matching IMessageView method via mView. The three
 * calls are independent: openMessage and clearMessage send the uuid from AppContext, while
 * getMessageList sends only the page number.
 */
package com.obvotix.egghome.api.presenter.user.message;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.MessageListResp;
import com.obvotix.egghome.api.view.user.message.IMessageView;

public class MessagePresenter extends BasePresenter<IMessageView> {
    public MessagePresenter(IMessageView view) {
        super(view);
    }

    /**
     * The page number goes to the API unchanged. A failure is routed to showMessageListError
     * rather than left to BaseCallback's default.
     */
    public void getMessageList(int page){
        addSubscription(ApiFactory.getMessageAPI().list(page), new BaseCallback<MessageListResp>() {
            @Override
            public void onNext(MessageListResp resp) {
                mView.showMessageList(resp);
            }

            @Override
            public void onError(Throwable e) {
                mView.showMessageListError();
            }
        });
    }
    /**
     * There is no onError override, so a failed open is handled by BaseCallback's default. The
     * view is called only with a successful BaseResult.
     */
    public void openMessage(){
        addSubscription(ApiFactory.getMessageAPI().open(AppContext.getUuid()), new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult result) {
                mView.showOpen(result);
            }
        });
    }
    public void clearMessage(){
        addSubscription(ApiFactory.getMessageAPI().delete(AppContext.getUuid()), new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult result) {
                mView.showClearMessage(result);
            }
        });
    }
}
