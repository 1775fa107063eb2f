/*
 * Serves a detail view of one item and its comments through the task API. It fetches the detail,
 * pages through comments, and toggles Zan marks on the item or on a comment. The bubble and
 * article variants share view callbacks, so a callback alone cannot tell the view which endpoint
 * answered, and the view must track that itself. Every request is independent and stores no
 * presenter state.
 */
package com.obvotix.egghome.api.presenter.user.task.bubble;

import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.view.user.task.bubble.BubbleCommentListView;
import com.obvotix.egghome.bean.bubble.BubbleCommentListResp;
import com.obvotix.egghome.bean.bubble.GetDriftResult;

public class BubbleCommentListPresenter extends BasePresenter<BubbleCommentListView> {

    public BubbleCommentListPresenter(BubbleCommentListView iView) {
        super(iView);
    }

    public void getBubbleDetail(String id){
        addSubscription(ApiFactory.getTaskAPI().getBubbleDetailInfo(id), new BaseCallback<GetDriftResult>() {
            @Override
            public void onNext(GetDriftResult result) {
                mView.showBubbleDetail(result);
            }
        });
    }

    /**
     * The page is forwarded unchanged; which value counts as the first page is decided by the API,
     * not by this code.
     */
    public void getBubbleCommentList(String id, int page) {
        addSubscription(ApiFactory.getTaskAPI().getBubbleCommentList(id, page), new BaseCallback<BubbleCommentListResp>() {
            @Override
            public void onNext(BubbleCommentListResp result) {
                mView.showBubbleCommentList(result);
            }
        });

    }
    /**
     * Uses a separate article endpoint but reports through showBubbleCommentList, the same
     * callback as getBubbleCommentList.
     */
    public void getArticleCommentList(String id, int page) {
        addSubscription(ApiFactory.getTaskAPI().getArticleCommentList(id, page), new BaseCallback<BubbleCommentListResp>() {
            @Override
            public void onNext(BubbleCommentListResp result) {
                mView.showBubbleCommentList(result);
            }
        });

    }

    /**
     * Zan and its cancel are separate requests with no local flag. Repeated calls therefore send
     * one request each, and the presenter does not stop duplicates.
     */
    public void bubbleZan(String id) {
        addSubscription(ApiFactory.getTaskAPI().bubbleZan(id), new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult resp) {
                mView.showBubbleZan(resp);
            }
        });
    }

    public void bubbleCancleZan(String id) {
        addSubscription(ApiFactory.getTaskAPI().bubbleCancleZan(id), new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult resp) {
                mView.showBubbleCancleZan(resp);
            }
        });
    }

    /**
     * Comment Zan results have their own callbacks, so the view can tell them apart from Zan
     * results on the item itself.
     */
    public void bubbleCommentZan(String id) {
        addSubscription(ApiFactory.getTaskAPI().bubbleCommentZan(id), new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult resp) {
                mView.showBubbleCommentZan(resp);
            }
        });
    }

    public void bubbleCommentCancleZan(String id) {
        addSubscription(ApiFactory.getTaskAPI().bubbleCommentCancleZan(id), new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult resp) {
                mView.showBubbleCommentCancleZan(resp);
            }
        });
    }
    /**
     * Reports through showBubbleZan, the same callback bubbleZan uses.
     */
    public void articleZan(String id) {
        addSubscription(ApiFactory.getTaskAPI().articleZan(id), new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult resp) {
                mView.showBubbleZan(resp);
            }
        });
    }

    /**
     * Reports through showBubbleCancleZan, the same callback bubbleCancleZan uses.
     */
    public void articleCancleZan(String id){
        addSubscription(ApiFactory.getTaskAPI().articleCancleZan(id), new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult resp) {
                mView.showBubbleCancleZan(resp);
            }
        });
    }

}
