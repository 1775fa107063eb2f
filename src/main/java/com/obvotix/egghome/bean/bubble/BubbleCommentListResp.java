package com.obvotix.egghome.bean.bubble;

import com.obvotix.egghome.api.response.BaseResult;
import java.util.List;

/**
 * A page of comments, or of replies to a comment, in the community.
 */
public class BubbleCommentListResp extends BaseResult {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }
}
