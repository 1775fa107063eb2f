/*
 * Callback contract with four methods whose signatures match the same-named ones in
 * IArticleDetailView, so one class can implement both.
 */
package com.obvotix.egghome.api.view.article;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.PostCommentAddResp;
import com.obvotix.egghome.api.response.PostCommentListResp;
import com.obvotix.egghome.api.response.model.PostData;

public interface TCView {
    void onGetArticleDetailSuccess(PostData data);

    void onStartCommentSuccess(PostCommentAddResp data);

    void onStartFavorSuccess(BaseResult data);

    void onGetCommentSuccess(PostCommentListResp data, int offset);
}
