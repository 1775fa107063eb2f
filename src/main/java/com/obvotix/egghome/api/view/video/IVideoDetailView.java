/*
 * Callbacks through which a video detail screen receives post detail, comment pages, new comments,
 * likes, favorites and profit results.
 */
package com.obvotix.egghome.api.view.video;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.PostCommentAddResp;
import com.obvotix.egghome.api.response.PostCommentListResp;
import com.obvotix.egghome.api.response.model.PostComment;
import com.obvotix.egghome.api.response.model.PostData;
import com.obvotix.egghome.api.response.task.ProfitResult;

public interface IVideoDetailView {

    void onGetVideoDetailSuccess(PostData resp);
    /**
     * loadType comes back with each comment page, so one callback can serve different kinds of
     * load.
     */
    void onGetCommentSuccess(PostCommentListResp resp,int loadType);
    void onStartCommentSuccess(PostCommentAddResp resp);
    /**
     * The position and comment travel with the result so the implementer can update that one row.
     */
    void onStartLikeSuccess(BaseResult resp,int position, PostComment data);
    void onStartFavorSuccess(BaseResult resp);
    void showCommentZan(BaseResult resp, int position, PostComment data);
    void showCommentCancleZan(BaseResult resp, int position, PostComment data);
    void showReadProfit(ProfitResult resp);
    void showProfit(ProfitResult resp);
}
