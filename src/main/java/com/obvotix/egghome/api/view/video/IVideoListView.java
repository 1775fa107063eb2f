/*
 * Callbacks for a video list: pages arrive with a loadType, and like and unlike results carry the
 * list position they apply to.
 */
package com.obvotix.egghome.api.view.video;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.model.PostList;
import com.obvotix.egghome.api.response.task.ProfitResult;

public interface IVideoListView {
    void showVideoList(PostList resp,int loadType);
    void showProfit(ProfitResult resp);
    void showCancleZan(BaseResult resp,int position);
    void showZan(BaseResult resp,int position);
}
