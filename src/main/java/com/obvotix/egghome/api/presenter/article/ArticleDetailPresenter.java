/*
 * Serves the article detail screen: loading the article and its paged comments, posting comments,
 * liking comments, collecting the article, and reporting reading, sharing and other profit-related
 * events. Typed results go to IArticleDetailView, while takeBack and getPreference ignore their
 * replies. The comment and like calls read AppContext.user, so they may run only once a user is
 * loaded.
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
import com.obvotix.egghome.api.response.model.PostData;
import com.obvotix.egghome.api.response.task.ProfitResult;
import com.obvotix.egghome.api.view.article.IArticleDetailView;

public class ArticleDetailPresenter extends BasePresenter<IArticleDetailView> {
    public ArticleDetailPresenter(IArticleDetailView view) {
        super(view);
    }

    public void getArticleDetail(String code) {
        addSubscription(ApiFactory.getArticleAPI().byid(code, AppContext.getUuid()), new BaseCallback<PostData>() {
            @Override
            public void onNext(PostData postResp) {
                mView.onGetArticleDetailSuccess(postResp);
            }
        });
    }

    /**
     * type is not sent to the server; it is only echoed back with the page's result. For example,
     * getCommentList(code, 2, 1) requests page 2 and later calls onGetCommentSuccess(resp, 1).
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
     * The second argument goes to the collection API in the slot that AlbumDetailPresenter fills
     * with a title.
     */
    public void startFavor(String code, String content) {
        addSubscription(ApiFactory.getCollectionAPI().add(code, AppContext.getUuid(), content), new BaseCallback<BaseResult>() {

            @Override
            public void onNext(BaseResult baseResult) {
                mView.onStartFavorSuccess(baseResult);
            }
        });

    }

    /**
     * The comment's ID is converted with intValue(), so a null ID throws a NullPointerException
     * before any request is made. pos and comment are captured and handed back to the view
     * unchanged, so the view knows which position the result belongs to.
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

    /**
     * Reports the article code to reportTakeBack and ignores the untyped reply.
     */
    public void takeBack(String code) {
        addSubscription(ApiFactory.getProfitAPI().reportTakeBack(code), new BaseCallback() {
            @Override
            public void onNext(Object o) {

            }
        });

    }

    public void getPreference(String code) {
        addSubscription(ApiFactory.getProfitAPI().getPreference(code), new BaseCallback() {
            @Override
            public void onNext(Object o) {

            }
        });
    }

    /**
     * Sends the share ID to addShareProfit and passes the resulting ProfitResult to showProfit.
     */
    public void getProfit(String shareId) {
        addSubscription(ApiFactory.getProfitAPI().addShareProfit(shareId), new BaseCallback<ProfitResult>() {
            @Override
            public void onNext(ProfitResult result) {
                mView.showProfit(result);
            }
        });
    }

    public void getReadProfit(String code) {
        addSubscription(ApiFactory.getProfitAPI().getReadProfit(code), new BaseCallback<ProfitResult>() {
            @Override
            public void onNext(ProfitResult result) {
                mView.showReadProfit(result);
            }
        });

    }
}
