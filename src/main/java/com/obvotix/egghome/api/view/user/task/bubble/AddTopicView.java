/*
 * Seven callbacks for a topic editor: submission, drift saving and file removal report a
 * BaseResult, a fetched drift arrives as GetDriftResult, and warnings arrive as WarningBean.
 */
package com.obvotix.egghome.api.view.user.task.bubble;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.bean.bubble.BubbleUpLoadImgResp;
import com.obvotix.egghome.bean.bubble.BubbleUpLoadVideoResp;
import com.obvotix.egghome.bean.bubble.GetDriftResult;
import com.obvotix.egghome.bean.bubble.WarningBean;

public interface AddTopicView {
    void showSubmitResult(BaseResult data);
    void showDriftResp(GetDriftResult data);
    void showWarnningResp(WarningBean data);
    /**
     * Video uploads and image uploads report through separate typed responses,
     * BubbleUpLoadVideoResp and BubbleUpLoadImgResp.
     */
    void showUpLoadVideoResp(BubbleUpLoadVideoResp bubbleUpLoadVideoResp);
    void showUpLoadImgResp(BubbleUpLoadImgResp data);
    void showSaveDriftResp(BaseResult data);
    void showRemoveFileResp(BaseResult data);
}
