/*
 * Comment list callbacks: a UserPostCommentResp, an error signal with no payload, and a BaseResult
 * for deletion.
 */
package com.obvotix.egghome.api.view.user.setting;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.UserPostCommentResp;

public interface IUserCommentView {
    void showCommentList(UserPostCommentResp resp);
    void showCommentListError();
    void showDelete(BaseResult resp);
}
