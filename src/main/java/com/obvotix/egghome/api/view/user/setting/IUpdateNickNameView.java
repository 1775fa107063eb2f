/*
 * Besides its BaseResult, the callback also passes back the name string.
 */
package com.obvotix.egghome.api.view.user.setting;

import com.obvotix.egghome.api.response.BaseResult;

public interface IUpdateNickNameView {
    void showUpdateNickname(BaseResult resp, String name);
}
