/*
 * Callback contract for a fragment post: its PostData, adding a comment, liking a comment,
 * favoring, a ProfitResult, a comment list and a separate like result.
 */
package com.obvotix.egghome.api.view.article;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.PostCommentAddResp;
import com.obvotix.egghome.api.response.PostCommentListResp;
import com.obvotix.egghome.api.response.model.PostComment;
import com.obvotix.egghome.api.response.model.PostData;
import com.obvotix.egghome.api.response.task.ProfitResult;

public interface IFragmentDetailView {
    void onGetFragDetailSuccess(PostData data);

    void onStartCommentSuccess(PostCommentAddResp data);

    void onStartLikeSuccess(BaseResult data, int likeStatus, PostComment bean);

    void onStartFavorSuccess(BaseResult data);

    /**
     * 查看文章得到的泡泡回调
     * @param data
     */
    void showReadProfit(ProfitResult data);

    /**
     * Unlike the same-named method in IArticleDetailView, this one takes no offset.
     */
    void onGetCommentSuccess(PostCommentListResp data);

    /**
     * Carries likeStatus but no PostComment, unlike onStartLikeSuccess.
     */
    void onAddLikeSuccess(BaseResult data, int likeStatus);
}
