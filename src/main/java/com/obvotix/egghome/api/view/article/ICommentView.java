/*
 * Callback contract for comments alone: adding one, liking one and loading a list along with its
 * offset.
 */
package com.obvotix.egghome.api.view.article;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.PostCommentAddResp;
import com.obvotix.egghome.api.response.PostCommentListResp;
import com.obvotix.egghome.api.response.model.PostComment;

public interface ICommentView {
    void onStartCommentSuccess(PostCommentAddResp data);

    /**
     * Same signature as in IArticleDetailView, so one class can implement both interfaces with a
     * single method.
     */
    void onStartLikeSuccess(BaseResult data, int likeStatus, PostComment bean);

    void onGetCommentSuccess(PostCommentListResp data, int offset);
}
