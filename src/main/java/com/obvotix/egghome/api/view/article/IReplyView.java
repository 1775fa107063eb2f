/*
 * Callback contract for replies: liking a reply, adding one, liking a comment and loading a reply
 * list with its offset.
 */
package com.obvotix.egghome.api.view.article;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.PostReplyAddResp;
import com.obvotix.egghome.api.response.PostReplyListResp;
import com.obvotix.egghome.api.response.model.PostReply;

public interface IReplyView {
    void onStartReplyLikeSuccess(BaseResult data, int likeStatus, PostReply bean);

    /**
     * The replyId is passed alongside the response, so the implementer knows which reply the
     * result belongs to.
     */
    void onStartReplySuccess(PostReplyAddResp data, int replyId);

    void onStartCommentLikeSuccess(BaseResult data);

    void onGetReplySuccess(PostReplyListResp data, int offset);
}
