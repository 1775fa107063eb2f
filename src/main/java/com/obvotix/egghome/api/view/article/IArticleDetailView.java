/*
 * Callback contract for an article page: its PostData, adding a comment, liking one, favoring, a
 * comment list with its offset, and two separate ProfitResult callbacks.
 */
package com.obvotix.egghome.api.view.article;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.PostCommentAddResp;
import com.obvotix.egghome.api.response.PostCommentListResp;
import com.obvotix.egghome.api.response.model.PostComment;
import com.obvotix.egghome.api.response.model.PostData;
import com.obvotix.egghome.api.response.task.ProfitResult;

public interface IArticleDetailView {
    void onGetArticleDetailSuccess(PostData data);

    void onStartCommentSuccess(PostCommentAddResp data);

    /**
     * likeStatus and the PostComment come back with the result, so the implementer knows which
     * comment and which state the result belongs to.
     */
    void onStartLikeSuccess(BaseResult data, int likeStatus, PostComment bean);

    void onStartFavorSuccess(BaseResult data);

    /**
     * 查看文章得到的泡泡回调
     * @param data
     */
    void showReadProfit(ProfitResult data);

    void onGetCommentSuccess(PostCommentListResp data, int offset);

    /**
     * showProfit and showReadProfit both take a ProfitResult but are separate methods, so each can
     * be handled differently.
     */
    void showProfit(ProfitResult data);
}
