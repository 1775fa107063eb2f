/*
 * Carries the comments a user wrote, as one list, on top of the shared BaseResult reply fields.
 */
package com.obvotix.egghome.api.response;

import com.obvotix.egghome.api.response.model.UserPostComment;
import java.util.List;

/**
 * A page of the comments the user wrote.
 */
public class UserPostCommentResp extends BaseResult {
    private List<UserPostComment> list;

    public List<UserPostComment> getList() {
        return list;
    }
}
