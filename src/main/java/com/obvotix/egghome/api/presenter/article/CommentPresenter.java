/*
 * Handles a standalone comment screen with the same three comment operations that
 * ArticleDetailPresenter offers: listing a page of comments, posting a comment and liking one.
 * Results go to ICommentView, and each call identifies the user with AppContext.getUuid() at call
 * time.
 */
package com.obvotix.egghome.api.presenter.article;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.PostCommentAddResp;
import com.obvotix.egghome.api.response.PostCommentListResp;
import com.obvotix.egghome.api.response.model.PostComment;
import com.obvotix.egghome.api.view.article.ICommentView;

public class CommentPresenter extends BasePresenter<ICommentView> {
    public CommentPresenter(ICommentView view) {
        super(view);
    }

    /**
     * type only comes back to onGetCommentSuccess with the page; for instance,
     * getCommentList(code, 3, 2) fetches page 3 and later reports type 2.
     */
    public void getCommentList(String code, int page, int type) {
        addSubscription(ApiFactory.getCommentAPI().list(code,
                AppContext.getUuid(), page), new BaseCallback<PostCommentListResp>() {

            @Override
            public void onNext(PostCommentListResp commentListResp) {
                mView.onGetCommentSuccess(commentListResp, type);
            }
        });
    }

    public void startComment(String code, String content) {
        addSubscription(ApiFactory.getCommentAPI().add(code,
                AppContext.getUuid(), AppContext.user.getPic(), AppContext.user.getNickname(), content), new BaseCallback<PostCommentAddResp>() {

            @Override
            public void onNext(PostCommentAddResp commentAddResp) {
                mView.onStartCommentSuccess(commentAddResp);
            }
        });
    }

    /**
     * Needs a loaded AppContext.user and a non-null comment ID. pos and comment come back with the
     * result, so the view can match it to its list position.
     */
    public void startLike(final int pos, PostComment comment) {
        addSubscription(ApiFactory.getPostLikeAPI().commentLike(comment.getId().intValue(),
                AppContext.getUuid(), AppContext.user.getNickname(), AppContext.user.getPic()), new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult result) {
                mView.onStartLikeSuccess(result, pos, comment);
            }
        });
    }
}
