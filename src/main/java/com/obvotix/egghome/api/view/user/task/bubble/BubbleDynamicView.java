/*
 * Callbacks delivering a DynamicAllResp fetched by id and a bubble-package MessageListResp, which
 * is a different type from the one in api.response.
 */
package com.obvotix.egghome.api.view.user.task.bubble;

import com.obvotix.egghome.bean.bubble.DynamicAllResp;
import com.obvotix.egghome.bean.bubble.MessageListResp;

public interface BubbleDynamicView {
    void showMessageList(MessageListResp resp);

    void showBubbleDynamicById(DynamicAllResp resp);
}
