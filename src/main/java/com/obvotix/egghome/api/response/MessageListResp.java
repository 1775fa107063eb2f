/*
 * Returned by MessageAPI.list for one page of messages; the list is null if the reply omits it.
 */
package com.obvotix.egghome.api.response;

import com.obvotix.egghome.api.response.model.Message;
import java.util.List;

/**
 * A page of the user's messages.
 */
public class MessageListResp extends BaseResult {
    private List<Message> list;

    public List<Message> getList() {
        return list;
    }
}
