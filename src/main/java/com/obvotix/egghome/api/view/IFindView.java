/*
 * Single callback that receives a TaskInfoResp holding three task lists.
 */
package com.obvotix.egghome.api.view;

import com.obvotix.egghome.api.response.task.TaskInfoResp;

public interface IFindView {

    void showTaskInfoResp(TaskInfoResp resp);

}
