/*
 * Adds the list of notice messages to the base result fields; the list stays null when none was
 * set.
 */
package com.obvotix.egghome.bean.bubble;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.model.Message;
import java.util.List;

/**
 * A page of community notices of the user.
 */
public class MessageListResp extends BaseResult {
    private List<Message> list;

    public List<Message> getList() {
        return list;
    }
}
