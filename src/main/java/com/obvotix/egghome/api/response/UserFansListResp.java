/*
 * Holds one page of fans; the list is null if the reply omits it.
 */
package com.obvotix.egghome.api.response;

import com.obvotix.egghome.api.response.model.UserFans;
import java.util.List;

/**
 * A page of the user's fans (apprentices).
 */
public class UserFansListResp extends BaseResult {
    private List<UserFans> list;

    public List<UserFans> getList() {
        return list;
    }
}
