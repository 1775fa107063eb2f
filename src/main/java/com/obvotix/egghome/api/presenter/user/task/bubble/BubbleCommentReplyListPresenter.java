/*
 * Loads comment replies and article detail for a reply view, and toggles Zan on a comment. Reply
 * lists for both the bubble and article variants come from the task API and share
 * showBubbleCommentList. Article detail comes from the article API, keyed by code and the current
 * user's uuid. The comment Zan methods pass a caller-supplied type back to the view along with the
 * result.
 */
package com.obvotix.egghome.api.presenter.user.task.bubble;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.model.PostData;
import com.obvotix.egghome.api.view.user.task.bubble.BubbleCommentReplyListView;
import com.obvotix.egghome.bean.bubble.BubbleCommentListResp;

public class BubbleCommentReplyListPresenter extends BasePresenter<BubbleCommentReplyListView> {

    public BubbleCommentReplyListPresenter(BubbleCommentReplyListView iView) {
        super(iView);
    }

    /**
     * id and dynamicId are both strings in the same order as the API call. Swapping them would
     * still compile but would send each value in the other's place.
     */
    public void getBubbleCommentReplyList(String id, String dynamicId, int page) {
        addSubscription(ApiFactory.getTaskAPI().getBubbleCommentReplyList(id,dynamicId, page), new BaseCallback<BubbleCommentListResp>() {
            @Override
            public void onNext(BubbleCommentListResp result) {
                mView.showBubbleCommentList(result);
            }
        });

    }
    public void getArticleCommentReplyList(String id, String dynamicId, int page) {
        addSubscription(ApiFactory.getTaskAPI().getArticleCommentReplyList(id,dynamicId, page), new BaseCallback<BubbleCommentListResp>() {
            @Override
            public void onNext(BubbleCommentListResp result) {
                mView.showBubbleCommentList(result);
            }
        });
    }

    public void getArticleDetail(String mCode) {
        addSubscription(ApiFactory.getArticleAPI().byid(mCode, AppContext.getUuid()), new BaseCallback<PostData>() {
            @Override
            public void onNext(PostData postResp) {
                mView.onGetArticleDetailSuccess(postResp);
            }
        });
    }

    /**
     * type is not sent to the API. The callback captures it so the view can match each response to
     * its request; for example, two calls in flight with different types each get their own type
     * back.
     */
    public void bubbleCommentZan(String id,String type) {
        addSubscription(ApiFactory.getTaskAPI().bubbleCommentZan(id), new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult resp) {
                mView.showBubbleCommentZan(resp,type);
            }
        });
    }
    public void bubbleCommentCancleZan(String id,String type) {
        addSubscription(ApiFactory.getTaskAPI().bubbleCommentCancleZan(id), new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult resp) {
                mView.showBubbleCommentCancleZan(resp,type);
            }
        });
    }
}
