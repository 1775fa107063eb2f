/*
 * Reply list callbacks: the BubbleCommentListResp, zan and cancel-zan results for individual
 * comments, and a PostData article detail.
 */
package com.obvotix.egghome.api.view.user.task.bubble;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.model.PostData;
import com.obvotix.egghome.bean.bubble.BubbleCommentListResp;

public interface BubbleCommentReplyListView {
    void showBubbleCommentList(BubbleCommentListResp resp);

    /**
     * postId comes back with the result so the implementer can find the affected comment.
     */
    void showBubbleCommentZan(BaseResult resp, String postId);

    void showBubbleCommentCancleZan(BaseResult resp, String postId);

    void onGetArticleDetailSuccess(PostData resp);
}
