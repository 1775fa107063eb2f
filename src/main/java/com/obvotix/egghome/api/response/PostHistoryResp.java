/*
 * Returned by PostUserHistoryAPI.list(users, page); the list is null if the reply omits it.
 */
package com.obvotix.egghome.api.response;

import com.obvotix.egghome.api.response.model.PostUserHistory;
import java.util.List;

/**
 * A page of the user's reading history.
 */
public class PostHistoryResp extends BaseResult {
    private List<PostUserHistory> list;

    public List<PostUserHistory> getList() {
        return list;
    }
}
