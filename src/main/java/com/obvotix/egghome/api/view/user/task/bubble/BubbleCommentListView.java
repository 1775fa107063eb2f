/*
 * Bubble detail callbacks: the comment list, the GetDriftResult detail, and BaseResult outcomes
 * for the Zan and CancleZan actions on comments and on the bubble itself.
 */
package com.obvotix.egghome.api.view.user.task.bubble;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.bean.bubble.BubbleCommentListResp;
import com.obvotix.egghome.bean.bubble.GetDriftResult;

public interface BubbleCommentListView {
    void showBubbleCommentList(BubbleCommentListResp resp);

    void showBubbleDetail(GetDriftResult resp);

    /**
     * Comment zan results carry no comment id, so matching a result to its comment is left to the
     * implementer.
     */
    void showBubbleCommentZan(BaseResult resp);

    void showBubbleCommentCancleZan(BaseResult resp);

    void showBubbleZan(BaseResult resp);

    void showBubbleCancleZan(BaseResult baseResult);
}
