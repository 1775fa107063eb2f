/*
 * Backs the settings screen with three unrelated requests, each reporting success to its own
 * ISettingsView method. They are user info from the user API, a gender change, and a
 * task-completed call to the profit API keyed by the AppContext uuid. None overrides onError, so
 * failures use BaseCallback's default.
 */
package com.obvotix.egghome.api.presenter.user.setting;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.TaskCompletedResp;
import com.obvotix.egghome.api.response.UserInfoResp;
import com.obvotix.egghome.api.view.user.setting.ISettingsView;

public class SettingsPresenter extends BasePresenter<ISettingsView> {
    public SettingsPresenter(ISettingsView view) {
        super(view);
    }

    public void getUserInfo(){
        addSubscription(ApiFactory.getUserAPI().info(), new BaseCallback<UserInfoResp>() {
            @Override
            public void onNext(UserInfoResp resp) {
                mView.showUserInfo(resp);
            }
        });
    }

    /**
     * The gender string is passed on unchanged. The view receives only the BaseResult, so it must
     * keep the chosen value itself if it needs to display it.
     */
    public void changeGender(String gender){
        addSubscription(ApiFactory.getUserAPI().changeGender(gender), new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult resp) {
                mView.showGenderResult(resp);
            }
        });
    }
    public void taskCompleted(){
        addSubscription(ApiFactory.getProfitAPI().taskCompleted(AppContext.getUuid()), new BaseCallback<TaskCompletedResp>() {
            @Override
            public void onNext(TaskCompletedResp taskCompletedResp) {
                mView.showTaskCompleted(taskCompletedResp);
            }
        });
    }
}
