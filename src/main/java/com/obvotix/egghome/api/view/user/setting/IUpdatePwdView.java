/*
 * One callback delivering the BaseResult of a password update.
 */
package com.obvotix.egghome.api.view.user.setting;

import com.obvotix.egghome.api.response.BaseResult;

public interface IUpdatePwdView {
    void showUpdatePwd(BaseResult resp);
}
