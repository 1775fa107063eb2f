/*
 * Fetches contact details for the current user. contach sends the AppContext uuid to the common
 * API and forwards the ContachResp to showContach. Only success is handled here; failures fall to
 * BaseCallback's default.
 */
package com.obvotix.egghome.api.presenter.user.setting;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.ContachResp;
import com.obvotix.egghome.api.view.user.setting.IContactUsView;

public class ContactUsPresenter extends BasePresenter<IContactUsView> {
    public ContactUsPresenter(IContactUsView view) {
        super(view);
    }

    public void contach(){
        addSubscription(ApiFactory.getCommonAPI().contach(AppContext.getUuid()), new BaseCallback<ContachResp>() {
            @Override
            public void onNext(ContachResp resp) {
                mView.showContach(resp);
            }
        });
    }
}
