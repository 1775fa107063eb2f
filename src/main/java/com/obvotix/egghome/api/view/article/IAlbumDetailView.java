/*
 * Callback contract for a photo post: its PostData, the result of adding a comment, a favor result
 * and a ProfitResult.
 */
package com.obvotix.egghome.api.view.article;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.PostCommentAddResp;
import com.obvotix.egghome.api.response.model.PostData;
import com.obvotix.egghome.api.response.task.ProfitResult;

public interface IAlbumDetailView {
    void onGetPhotoListSuccess(PostData data);

    void onStartCommentSuccess(PostCommentAddResp data);

    /**
     * Gets only a BaseResult, with no post or favor state passed alongside it.
     */
    void onStartFavorSuccess(BaseResult data);

    /**
     * 查看文章得到的泡泡回调
     * @param data
     */
    void showReadProfit(ProfitResult data);
}
