/*
 * Loads task information from the task API and forwards the TaskInfoResp unchanged to an
 * IFindView; failures are left to BaseCallback's own error handling.
 */
package com.obvotix.egghome.api.presenter;

import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.task.TaskInfoResp;
import com.obvotix.egghome.api.view.IFindView;

public class FindPresenter extends BasePresenter<IFindView>{
    public FindPresenter(IFindView view) {
        super(view);
    }

    /**
     * Takes no arguments, so every call issues the same request, and each response triggers its
     * own showTaskInfoResp.
     */
    public void getTaskInfo() {
        addSubscription(ApiFactory.getTaskAPI().getTaskInfo(), new BaseCallback<TaskInfoResp>() {
            @Override
            public void onNext(TaskInfoResp resp) {
                mView.showTaskInfoResp(resp);
            }
        });
    }
}
