/*
 * Returned as one page of collected posts. The list is null if the reply omits it, and empty on a
 * page past the end.
 */
package com.obvotix.egghome.api.response;

import com.obvotix.egghome.api.response.model.PostCollection;
import java.util.List;

/**
 * A page of the user's collected posts.
 */
public class CollectionListResp extends BaseResult {
    private List<PostCollection> list;

    public List<PostCollection> getList() {
        return list;
    }
}
