/*
 * Message list callbacks: the loaded MessageListResp, an error signal with no payload, and
 * BaseResult outcomes for the open and clear actions.
 */
package com.obvotix.egghome.api.view.user.message;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.MessageListResp;

public interface IMessageView {

    void showMessageList(MessageListResp data);

    void showMessageListError();

    void showOpen(BaseResult data);

    void showClearMessage(BaseResult data);
}
