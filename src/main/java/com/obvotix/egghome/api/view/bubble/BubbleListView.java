/*
 * Callback contract for a BubbleAllResp with a position, and BaseResult results for adding and
 * cancelling a zan.
 */
package com.obvotix.egghome.api.view.bubble;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.bean.bubble.BubbleAllResp;

public interface BubbleListView {
    void showAllBubbleData(BubbleAllResp data, int position);

    void showBubbleZan(BaseResult baseResult);

    void showBubbleCancleZan(BaseResult baseResult);

}
