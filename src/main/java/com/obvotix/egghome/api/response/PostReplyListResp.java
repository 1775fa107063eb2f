/*
 * Returned by ReplyAPI.list for one page of a comment's replies.
 */
package com.obvotix.egghome.api.response;

import com.obvotix.egghome.api.response.model.PostReply;
import java.util.List;

/**
 * A page of replies to a comment.
 */
public class PostReplyListResp extends BaseResult {
    private List<PostReply> list;
    /**
     * This reads false when absent, which ends paging.
     */
    private boolean more;

    public List<PostReply> getList() {
        return list;
    }

    public boolean isMore() {
        return more;
    }
}
