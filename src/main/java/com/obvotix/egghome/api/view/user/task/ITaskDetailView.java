/*
 * Callbacks delivering a TaskData for the detail view and a SignResp for sign information.
 */
package com.obvotix.egghome.api.view.user.task;

import com.obvotix.egghome.api.response.task.SignResp;
import com.obvotix.egghome.bean.TaskData;

public interface ITaskDetailView {
    void showTaskDetail(TaskData data);

    void signInfo(SignResp resp);
}
