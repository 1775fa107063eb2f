/*
 * Returned after sending a chat message. It reuses the log's ListBean, so the saved message can go
 * straight into the shown list.
 */
package com.obvotix.egghome.api.response;

/**
 * Reply to sending a chat message, with the message as saved.
 */
public class CommunicateTextResp extends BaseResult {
    private CommunicateLogsResp.ListBean log;

    public CommunicateLogsResp.ListBean getLog() {
        return log;
    }
}
