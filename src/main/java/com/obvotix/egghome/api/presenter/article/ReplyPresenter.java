/*
 * Loads and posts replies under a comment and sends likes for comments and replies, each as one
 * subscription whose onNext forwards the server response to IReplyView. The reply list is keyed by
 * AppContext.getUserId(). Writes and likes use AppContext.getUuid() with the nickname and picture
 * from AppContext.user. Captured arguments such as type, position and the PostReply return with
 * each result, so the view can tie it to the action or row that produced it.
 */
package com.obvotix.egghome.api.presenter.article;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.PostReplyAddResp;
import com.obvotix.egghome.api.response.PostReplyListResp;
import com.obvotix.egghome.api.response.model.PostReply;
import com.obvotix.egghome.api.view.article.IReplyView;

public class ReplyPresenter extends BasePresenter<IReplyView> {
    public ReplyPresenter(IReplyView mView) {
        super(mView);
    }

    // 回复列表请求
    public void getReply(int id, int page, final int type) {
        // The list request passes getUserId, where the other calls in this class pass getUuid;
        // type is not sent to the server and only tags the result.
        addSubscription(
                ApiFactory.getReplyAPI().list(id, AppContext.getUserId(), page),
                new BaseCallback<PostReplyListResp>() {
                    @Override
                    public void onNext(PostReplyListResp response) {
                        mView.onGetReplySuccess(response, type);
                    }
                }
        );
    }

    // 回复请求
    public void reply(int id, String content, final int type) {
        // id names the comment being replied to, and type is returned to onStartReplySuccess
        // unchanged.
        addSubscription(
                ApiFactory.getReplyAPI().add(id, AppContext.getUuid(),
                        AppContext.user.getPic(), AppContext.user.getNickname(), content),
                new BaseCallback<PostReplyAddResp>() {
                    @Override
                    public void onNext(PostReplyAddResp response) {
                        mView.onStartReplySuccess(response, type);
                    }
                }
        );
    }

    // 点评论赞
    public void commentLike(int commentid) {
        // Only the comment id is sent and no position is captured, so the view has to find the
        // liked comment itself.
        addSubscription(
                ApiFactory.getPostLikeAPI().commentLike(commentid, AppContext.getUuid(),
                        AppContext.user.getNickname(), AppContext.user.getPic()),
                new BaseCallback<BaseResult>() {
                    @Override
                    public void onNext(BaseResult response) {
                        mView.onStartCommentLikeSuccess(response);
                    }
                }
        );
    }

    // 点回复赞
    public void replyLike(final int position, final PostReply reply) {
        // reply.getId() is read before the request is made, so reply must be non-null; position
        // and reply come back with the result for an in-place row update.
        addSubscription(
                ApiFactory.getPostLikeAPI().replyLike(reply.getId(), AppContext.getUuid(),
                        AppContext.user.getNickname(), AppContext.user.getPic()),
                new BaseCallback<BaseResult>() {
                    @Override
                    public void onNext(BaseResult response) {
                        mView.onStartReplyLikeSuccess(response, position, reply);
                    }
                }
        );
    }

}
