/*
 * Feedback thread callbacks: a loaded question list, plus paired success and error outcomes for
 * sending text messages and image messages.
 */
package com.obvotix.egghome.api.view.user.feedback;

import com.obvotix.egghome.api.response.AddQuesitionResp;
import com.obvotix.egghome.api.response.QuesitionMessageResp;
import com.obvotix.egghome.bean.QuesitionMessage;

public interface IFeedbackView {
    /**
     * beforeCount arrives alongside the response; how it is used is left to the implementer.
     */
    void showQuestionList(QuesitionMessageResp resp, int beforeCount);

    void showSendTextMessage(AddQuesitionResp resp, QuesitionMessage message);

    /**
     * Error callbacks carry only the QuesitionMessage, which is enough for the implementer to tell
     * which sent message failed.
     */
    void showSendTextMessageError(QuesitionMessage message);

    void showSendImageMessage(AddQuesitionResp resp, QuesitionMessage message);

    void showSendImageMessageError(QuesitionMessage message);
}
