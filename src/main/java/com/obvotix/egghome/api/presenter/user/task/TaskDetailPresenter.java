/*
 * Loads a task's detail by a type string and performs a sign request through the task API,
 * forwarding each result to the view as returned.
 */
package com.obvotix.egghome.api.presenter.user.task;

import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.task.SignResp;
import com.obvotix.egghome.api.view.user.task.ITaskDetailView;
import com.obvotix.egghome.bean.TaskData;

public class TaskDetailPresenter extends BasePresenter<ITaskDetailView>{


    public TaskDetailPresenter(ITaskDetailView iView) {
        super(iView);
    }

    public void getTaskDetail(String type){
        // The type string is passed through as is. The presenter keeps no state, so each call
        // issues its own addSubscription and the calls are independent.
        addSubscription(ApiFactory.getTaskAPI().getTaskDetail(type),new BaseCallback<TaskData>() {
            @Override
            public void onNext(TaskData result) {
                mView.showTaskDetail(result);
            }
        });
    }
    public void sign(){
        addSubscription(ApiFactory.getTaskAPI().sign(),new BaseCallback<SignResp>() {
            @Override
            public void onNext(SignResp result) {
                mView.signInfo(result);
            }
        });
    }

}
