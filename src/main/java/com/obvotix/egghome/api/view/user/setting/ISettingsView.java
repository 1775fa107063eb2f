/*
 * Settings screen callbacks: a UserInfoResp, a TaskCompletedResp and a BaseResult for a gender
 * change, each delivered on its own.
 */
package com.obvotix.egghome.api.view.user.setting;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.TaskCompletedResp;
import com.obvotix.egghome.api.response.UserInfoResp;

public interface ISettingsView {
    void showUserInfo(UserInfoResp resp);
    void showTaskCompleted(TaskCompletedResp data);
    void showGenderResult(BaseResult data);

}
