/*
 * Sends a new nickname, with the AppContext uuid, to the user API and reports back through
 * showUpdateNickname.
 */
package com.obvotix.egghome.api.presenter.user.setting;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.view.user.setting.IUpdateNickNameView;

public class UpdateNickNamePresenter extends BasePresenter<IUpdateNickNameView> {
    public UpdateNickNamePresenter(IUpdateNickNameView view) {
        super(view);
    }

    /**
     * name is final so the callback can return it with the result. This lets the view show the new
     * name without making another info request.
     */
    public void udpateNickname(final String name){
        addSubscription(ApiFactory.getUserAPI().updateNickName(AppContext.getUuid(),name), new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult result) {
                mView.showUpdateNickname(result,name);
            }
        });
    }
}
