/*
 * Holds one page of posts, and more tells whether a further page exists, so paging stops once it
 * is false.
 */
package com.obvotix.egghome.api.response.model;

import com.obvotix.egghome.api.response.BaseResult;
import java.util.List;

/**
 * A page of posts.
 */
public class PostList extends BaseResult {
    private List<Post> list;
    private boolean more;

    public List<Post> getList() {
        return list;
    }

    public boolean isMore() {
        return more;
    }
}
