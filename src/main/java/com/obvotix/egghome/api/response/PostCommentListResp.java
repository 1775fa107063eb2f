/*
 * Returns one page of comments on a post, with a flag telling whether another page exists.
 */
package com.obvotix.egghome.api.response;

import com.obvotix.egghome.api.response.model.PostComment;
import java.util.List;

/**
 * A page of comments on a post.
 */
public class PostCommentListResp extends BaseResult {
    private List<PostComment> list;
    /**
     * When false, stop asking for further pages; it defaults to false when absent.
     */
    private boolean more;

    public List<PostComment> getList() {
        return list;
    }

    public boolean isMore() {
        return more;
    }
}
