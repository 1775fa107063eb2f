/*
 * Returned after opening a red packet. It reuses the chat log's PicketBean, so its status carries
 * the same values as the message's packet.
 */
package com.obvotix.egghome.api.response;

/**
 * Reply to opening a red packet.
 */
public class CommunicatePickedInfoResp extends BaseResult {
    private CommunicateLogsResp.ListBean.PicketBean picket;

    public CommunicateLogsResp.ListBean.PicketBean getPicket() {
        return picket;
    }
}
