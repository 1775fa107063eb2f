/*
 * Drives an article detail screen. Each public method builds one request from ApiFactory,
 * registers it with addSubscription from BasePresenter, and hands the parsed response to a
 * matching IFragmentDetailView method in onNext. Requests made for the user pass
 * AppContext.getUuid(). The like, comment and comment-like calls also read the nickname and
 * picture from AppContext.user, so that object must be set before those methods run. No state is
 * kept between calls; extra arguments such as type, position and comment are captured as finals
 * and returned with the response, so the view can match a result to the action that caused it.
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
import com.obvotix.egghome.api.view.article.IFragmentDetailView;

public class FragmentDetailPresenter extends BasePresenter<IFragmentDetailView> {
    public FragmentDetailPresenter(IFragmentDetailView mView) {
        super(mView);
    }

    // 获取文章详情
    public void getFragDetail(String mCode) {
        // The post code and the current user's uuid identify the article, and the PostData result
        // goes to the view unchanged.
        addSubscription(
                ApiFactory.getArticleAPI().byid(mCode, AppContext.getUuid()),
                new BaseCallback<PostData>() {
                    @Override
                    public void onNext(PostData response) {
                        mView.onGetFragDetailSuccess(response);
                    }
                }
        );
    }

    // 获取评论列表请求
    public void getCommentList(String mCode, final int page) {
        // page is forwarded as given, so the caller tracks paging; each page arrives in its own
        // onGetCommentSuccess call for the view to append or replace.
        addSubscription(
                ApiFactory.getCommentAPI().list(mCode, AppContext.getUuid(), page),
                new BaseCallback<PostCommentListResp>() {
                    @Override
                    public void onNext(PostCommentListResp response) {
                        mView.onGetCommentSuccess(response);
                    }
                }
        );
    }

    // 真伪点赞
    public void addLike(String postcode, final int type) {
        String is_true;
        // type 1 maps to "up"; any other value, including 0 or negative numbers, maps to "down",
        // so type 2 sends "down".
        if (type == 1) {
            is_true = "up";
        } else {
            is_true = "down";
        }
        addSubscription(
                ApiFactory.getPostLikeAPI().postLike(postcode, AppContext.getUuid(),
                        is_true, AppContext.user.getNickname(), AppContext.user.getPic()),
                new BaseCallback<BaseResult>() {
                    @Override
                    public void onNext(BaseResult response) {
                        // type is returned with the response, so the view knows which of the two
                        // votes succeeded without storing it itself.
                        mView.onAddLikeSuccess(response, type);
                    }
                }
        );
    }

    // 评论点赞
    public void startLike(final int position, final PostComment comment) {
        // The comment id is read from the PostComment before the request is built, so comment must
        // not be null; position and comment come back with the result so the view can update that
        // row in place.
        addSubscription(
                ApiFactory.getPostLikeAPI().commentLike(comment.getId(), AppContext.getUuid(),
                        AppContext.user.getNickname(), AppContext.user.getPic()),
                new BaseCallback<BaseResult>() {
                    @Override
                    public void onNext(BaseResult response) {
                        mView.onStartLikeSuccess(response, position, comment);
                    }
                }
        );
    }

    // 评论
    public void startComment(String postcode, String content) {
        // The picture goes before the nickname here, the reverse of the like calls, and the order
        // must match the add signature of the comment API.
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
        // title is sent with the post code, so the stored favourite carries a title without a
        // second lookup.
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

    //获取帖子是否收藏和点赞
    public void getPreference(String postcode) {
        addSubscription(
                ApiFactory.getProfitAPI().getPreference(postcode),
                new BaseCallback() {

                    @Override
                    public void onNext(Object o) {

                    }
                }
        );
    }
    //获取收益信息
    public void getReadProfit(String postcode) {
        // Unlike the other requests in this class, this one sends only the post code with no uuid,
        // and the ProfitResult is shown through showReadProfit.
        addSubscription(
                ApiFactory.getProfitAPI().getReadProfit(postcode),
                new BaseCallback<ProfitResult>() {
                    @Override
                    public void onNext(ProfitResult response) {
                        mView.showReadProfit(response);
                    }
                }
        );
    }
}
