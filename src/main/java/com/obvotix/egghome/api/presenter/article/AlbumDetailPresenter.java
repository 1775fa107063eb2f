/*
 * Serves a photo album screen: it loads the post by code, posts comments, adds the album to the
 * user's collection and requests reading profit, with each result handed to IAlbumDetailView.
 * getPreference sends its request and does nothing with the reply, because its raw BaseCallback
 * ignores it. Every call that identifies the user does so through AppContext.getUuid() at call
 * time.
 */
package com.obvotix.egghome.api.presenter.article;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.PostCommentAddResp;
import com.obvotix.egghome.api.response.model.PostData;
import com.obvotix.egghome.api.response.task.ProfitResult;
import com.obvotix.egghome.api.view.article.IAlbumDetailView;

public class AlbumDetailPresenter extends BasePresenter<IAlbumDetailView> {
    public AlbumDetailPresenter(IAlbumDetailView view) {
        super(view);
    }

    public void getPhotoList(String code) {
        addSubscription(ApiFactory.getArticleAPI().byid(code, AppContext.getUuid()), new BaseCallback<PostData>() {
            @Override
            public void onNext(PostData postResp) {
                mView.onGetPhotoListSuccess(postResp);
            }
        });
    }

    /**
     * Requires AppContext.user to be non-null, because its picture and nickname are read and sent
     * along with the comment text; the code and content are passed through unchanged.
     */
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
     * Sends the code, the current user ID and the title to the collection API; the view receives
     * the server's BaseResult.
     */
    public void startFavor(String code, String title) {
        addSubscription(ApiFactory.getCollectionAPI().add(code, AppContext.getUuid(), title), new BaseCallback<BaseResult>() {

            @Override
            public void onNext(BaseResult baseResult) {
                mView.onStartFavorSuccess(baseResult);
            }
        });

    }

    /**
     * Uses a raw BaseCallback, so onNext receives an untyped Object, which it ignores.
     */
    public void getPreference(String code) {
        addSubscription(ApiFactory.getProfitAPI().getPreference(code), new BaseCallback() {
            @Override
            public void onNext(Object o) {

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
