/*
 * Changes the current user's password through the user API and passes the BaseResult to
 * showUpdatePwd.
 */
package com.obvotix.egghome.api.presenter.user.setting;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.view.user.setting.IUpdatePwdView;

public class UpdatePwdPresenter extends BasePresenter<IUpdatePwdView> {
    public UpdatePwdPresenter(IUpdatePwdView view) {
        super(view);
    }

    /**
     * Callers pass the new password first, but updatePassword takes the uuid, then the old
     * password, then the new one. Keeping the order right here is what sends each value to the
     * correct slot.
     */
    public void updatePwd(String newPwd,String oldPwd){
        addSubscription(ApiFactory.getUserAPI().updatePassword(AppContext.getUuid(), oldPwd, newPwd), new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult result) {
                mView.showUpdatePwd(result);
            }
        });
    }
}
