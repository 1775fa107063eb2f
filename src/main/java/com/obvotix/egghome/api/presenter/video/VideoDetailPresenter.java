/*
 * Runs the network calls of a video detail screen: loading the video and its comments, posting a
 * comment, favoriting, liking comments, and reporting share, read, preference and take-back
 * events. Every method wraps one ApiFactory request in addSubscription and, on success, passes the
 * response to IVideoDetailView. Caller values the server never sees, such as load type, list
 * position and the comment object, are echoed back with the response. Requests that send a
 * nickname or avatar read them from AppContext.user when the request is built, so a user must be
 * set before they are called.
 */
package com.obvotix.egghome.api.presenter.video;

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
import com.obvotix.egghome.api.view.video.IVideoDetailView;

public class VideoDetailPresenter extends BasePresenter<IVideoDetailView> {

    public VideoDetailPresenter(IVideoDetailView iView) {
        super(iView);
    }

    //获取视频详情
    public void getVideoDetail(String mCode) {
        // mCode selects the article, and the PostData comes back whole to onGetVideoDetailSuccess.
        addSubscription(ApiFactory.getArticleAPI().byid(mCode, AppContext.getUuid()), new BaseCallback<PostData>() {
            @Override
            public void onNext(PostData postResp) {
                    mView.onGetVideoDetailSuccess(postResp);
            }
        });
    }

    //获取评论列表
    public void getCommentList(String id, int page, int type) {
        // type is not sent to the server. It is handed back with the page so the view knows which
        // kind of load this result answers.
        addSubscription(ApiFactory.getCommentAPI().list(id, AppContext.getUuid(), page),
                new BaseCallback<PostCommentListResp>() {
                    @Override
                    public void onNext(PostCommentListResp postCommentListResp) {
                            mView.onGetCommentSuccess(postCommentListResp, type);
                    }
                });
    }

    //发表评论
    public void startComment(String mid, String con) {
        // Sends the comment text with the uuid and the current user's avatar and nickname. These
        // are read from AppContext.user at this point, so AppContext.user must not be null.
        addSubscription(ApiFactory.getCommentAPI().add(mid, AppContext.getUuid(), AppContext.user.getPic(), AppContext.user.getNickname(), con),
                new BaseCallback<PostCommentAddResp>() {
                    @Override
                    public void onNext(PostCommentAddResp postCommentAddResp) {
                            mView.onStartCommentSuccess(postCommentAddResp);
                    }
                });
    }

    //收藏视频
    public void startFavor(String mid, String mTitle) {

        // mTitle is sent along with the video id and the uuid. The BaseResult goes to
        // onStartFavorSuccess.
        addSubscription(ApiFactory.getCollectionAPI().add(mid, AppContext.getUuid(), mTitle),
                new BaseCallback<BaseResult>() {
                    @Override
                    public void onNext(BaseResult baseResult) {
                            mView.onStartFavorSuccess(baseResult);
                    }
                });
    }

    //点赞评论
    public void startLike(final int position, final PostComment mComment) {

        // mComment must be non-null, because its id is read before the request exists. position
        // and mComment are captured so the callback can return them to onStartLikeSuccess.
        addSubscription(ApiFactory.getPostLikeAPI().commentLike(mComment.getId(), AppContext.getUuid(), AppContext.user.getNickname(), AppContext.user.getPic()),
                new BaseCallback<BaseResult>() {
                    @Override
                    public void onNext(BaseResult baseResult) {
                        mView.onStartLikeSuccess(baseResult, position, mComment);
                    }
                });
    }

    public void takeBack(String id) {
        // Uses a raw BaseCallback with an empty onNext: the take-back report is sent and its reply
        // ignored, so the view is never told the outcome.
        addSubscription(ApiFactory.getProfitAPI().reportTakeBack(id),
                new BaseCallback() {
                    @Override
                    public void onNext(Object o) {
                        // 无需处理返回结果
                    }

                });
    }

    //查看视频偏好
    public void getPreference(String id) {
        // Same fire-and-forget pattern as takeBack: the preference request is sent and its reply
        // dropped.
        addSubscription(ApiFactory.getProfitAPI().getPreference(id),
                new BaseCallback() {
                    @Override
                    public void onNext(Object o) {
                        // 无需处理返回结果
                    }

                });
    }

    /**
     * 分享得嗨豆
     */
    public void getProfit(String code) {
        // Claims the share profit for code and shows the ProfitResult through showProfit.
        addSubscription(ApiFactory.getProfitAPI().addShareProfit(code), new BaseCallback<ProfitResult>() {
            @Override
            public void onNext(ProfitResult profitResp) {
                    mView.showProfit(profitResp);
            }
        });
    }

    /**
     * 添加评论赞
     */
    public void commentZan(String commentId, final int position, final PostComment comment){
        // Goes through TaskAPI, not PostLikeAPI as startLike does, and sends only commentId.
        // position and comment are passed back to showCommentZan.
        addSubscription(ApiFactory.getTaskAPI().bubbleCommentZan(commentId), new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult resp) {
                    mView.showCommentZan(resp, position, comment);
            }
        });
    }

    /**
     * 取消评论赞
     */
    public void commentCancleZan(String commentId, final int position, final PostComment comment){
        // Undo counterpart of commentZan, reported through showCommentCancleZan with the same
        // echoed position and comment.
        addSubscription(ApiFactory.getTaskAPI().bubbleCommentCancleZan(commentId), new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult resp) {
                mView.showCommentCancleZan(resp, position, comment);
            }
        });
    }

    public void getReadProfit(String code) {

        // Separate from getProfit: it uses a different ProfitAPI request and reports through
        // showReadProfit.
        addSubscription(ApiFactory.getProfitAPI().getReadProfit(code), new BaseCallback<ProfitResult>() {
            @Override
            public void onNext(ProfitResult result) {
                mView.showReadProfit(result);
            }
        });
    }
}
