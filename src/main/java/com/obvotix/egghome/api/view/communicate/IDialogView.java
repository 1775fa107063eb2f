/*
 * Callback contract for three requests, each with a typed response; only the logs and open results
 * also have error callbacks, and these take no argument.
 */
package com.obvotix.egghome.api.view.communicate;

import com.obvotix.egghome.api.response.CommunicateLogsResp;
import com.obvotix.egghome.api.response.CommunicatePickedInfoResp;
import com.obvotix.egghome.api.response.CommunicateTextResp;

public interface IDialogView {
    /**
     * 会话聊天记录
     * @param communicateLogsResp
     */
    void showCommunicateLogs(CommunicateLogsResp communicateLogsResp);

    void showCommunicateLogsError();

    /**
     * 开包结果
     * @param data
     */
    void showOpenPicketResult(CommunicatePickedInfoResp data);

    /**
     * The text message result has no error counterpart, unlike the logs and open results.
     */
    void showOpenPicketResultError();

    /**
     * 独自面谈发送
     * @param data
     */
    void showTextMessageResult(CommunicateTextResp data);
}
