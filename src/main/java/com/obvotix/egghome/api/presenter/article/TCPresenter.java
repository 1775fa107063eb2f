/*
 * Backs a second article view, TCView, with the same article, comment, favourite and comment-list
 * requests the detail screen uses. Each request is wrapped in addSubscription with an onNext that
 * forwards the response to the view. Every request identifies the user by AppContext.getUuid(),
 * and posting a comment also sends the nickname and picture from AppContext.user. The comment list
 * differs from the detail screen by returning a caller-chosen type with the result.
 */
package com.obvotix.egghome.api.presenter.article;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.PostCommentAddResp;
import com.obvotix.egghome.api.response.PostCommentListResp;
import com.obvotix.egghome.api.response.model.PostData;
import com.obvotix.egghome.api.view.article.TCView;

public class TCPresenter extends BasePresenter<TCView> {
    public TCPresenter(TCView mView) {
        super(mView);
    }

    // 通用详情
    public void getArticleDetail(String postcode) {
        // This is the same endpoint and arguments as FragmentDetailPresenter.getFragDetail, so
        // both screens receive the same PostData for a post code.
        addSubscription(
                ApiFactory.getArticleAPI().byid(postcode, AppContext.getUuid()),
                new BaseCallback<PostData>() {
                    @Override
                    public void onNext(PostData response) {
                        mView.onGetArticleDetailSuccess(response);
                    }
                }
        );
    }

    // 评论
    public void startComment(String postcode, String content) {
        addSubscription(
                ApiFactory.getCommentAPI().add(postcode, AppContext.getUuid(),
                        AppContext.user.getPic(), AppContext.user.getNickname(), content),
                new BaseCallback<PostCommentAddResp>() {
                    @Override
                    public void onNext(PostCommentAddResp response) {
                        mView.onStartCommentSuccess(response);
                    }
                }
        );
    }

    // 收藏
    public void startFavor(String postcode, String title) {
        addSubscription(
                ApiFactory.getCollectionAPI().add(postcode, AppContext.getUuid(), title),
                new BaseCallback<BaseResult>() {
                    @Override
                    public void onNext(BaseResult baseResult) {
                        mView.onStartFavorSuccess(baseResult);
                    }
                }
        );
    }

    // 评论列表
    public void getCommentList(String postcode, final int page, final int type) {
        // page goes to the server, while type stays on the client and is returned with the
        // response so the view can branch on how the load was started.
        addSubscription(
                ApiFactory.getCommentAPI().list(postcode, AppContext.getUuid(), page),
                new BaseCallback<PostCommentListResp>() {
                    @Override
                    public void onNext(PostCommentListResp response) {
                        mView.onGetCommentSuccess(response, type);
                    }
                }
        );
    }

}
