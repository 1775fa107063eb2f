/*
 * Callbacks delivering a PostHistoryResp for the history list and a BaseResult for deletion.
 */
package com.obvotix.egghome.api.view.user.setting;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.PostHistoryResp;

public interface IPostUserHistoryView {
    void showHistoryList(PostHistoryResp resp);
    void showDeleteHistory(BaseResult resp);
}
