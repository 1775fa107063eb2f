/*
 * Submits a new signature through the user API's changeSignature and passes the server's
 * BaseResult to showSignatureResult. No uuid is sent, only the signature text exactly as given.
 */
package com.obvotix.egghome.api.presenter.user.setting;

import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.view.user.setting.IOwnSignView;

public class OwnSignPresenter extends BasePresenter<IOwnSignView> {
    public OwnSignPresenter(IOwnSignView view) {
        super(view);
    }

    public void changeSignature(String signature){
        addSubscription(ApiFactory.getUserAPI().changeSignature(signature), new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult result) {
                mView.showSignatureResult(result);
            }
        });
    }
}
