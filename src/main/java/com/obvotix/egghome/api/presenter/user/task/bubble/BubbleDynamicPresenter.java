/*
 * Pages through three kinds of dynamic lists and a message list through the task API. The three
 * dynamic lists share DynamicAllResp and the showBubbleDynamicById callback, so the view receives
 * them in the same way and must remember which one it asked for.
 */
package com.obvotix.egghome.api.presenter.user.task.bubble;

import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.view.user.task.bubble.BubbleDynamicView;
import com.obvotix.egghome.bean.bubble.DynamicAllResp;
import com.obvotix.egghome.bean.bubble.MessageListResp;

public class BubbleDynamicPresenter extends BasePresenter<BubbleDynamicView> {

    public BubbleDynamicPresenter(BubbleDynamicView iView) {
        super(iView);
    }

    /**
     * Only this variant takes a userId. The MySelf and AtMe variants select their list by endpoint
     * alone.
     */
    public void getBubbleDynamicById(String userId,int page) {
        addSubscription(ApiFactory.getTaskAPI().getBubbleDynamicById(userId,page), new BaseCallback<DynamicAllResp>() {
            @Override
            public void onNext(DynamicAllResp result) {
                mView.showBubbleDynamicById(result);
            }
        });
    }
    public void getBubbleDynamicMySelf(int page) {
        addSubscription(ApiFactory.getTaskAPI().getBubbleDynamicMySelf(page), new BaseCallback<DynamicAllResp>() {
            @Override
            public void onNext(DynamicAllResp result) {
                mView.showBubbleDynamicById(result);
            }
        });
    }

    public void getBubbleDynamicAtMe(int page) {
        addSubscription(ApiFactory.getTaskAPI().getBubbleDynamicAtMe(page), new BaseCallback<DynamicAllResp>() {
            @Override
            public void onNext(DynamicAllResp result) {
                mView.showBubbleDynamicById(result);
            }
        });
    }

    /**
     * Calls the task API's list method. Its result goes to showMessageList, the only callback here
     * that no other method shares.
     */
    public void getMessageList(int page) {
        addSubscription(ApiFactory.getTaskAPI().list(page), new BaseCallback<MessageListResp>() {
            @Override
            public void onNext(MessageListResp result) {
                mView.showMessageList(result);
            }
        });
    }
}
