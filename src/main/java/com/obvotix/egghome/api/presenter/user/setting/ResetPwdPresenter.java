/*
 * Resets a password with two requests. sendCode asks the common API for a code of a caller-chosen
 * type. resetPwd sends the phone, the new password and the received code to the user API. Neither
 * call sends the AppContext uuid.
 */
package com.obvotix.egghome.api.presenter.user.setting;

import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.SendCodeResp;
import com.obvotix.egghome.api.view.user.setting.IResetPwdView;

public class ResetPwdPresenter extends BasePresenter<IResetPwdView> {
    public ResetPwdPresenter(IResetPwdView view) {
        super(view);
    }

    public void sendCode(String phone, String deviceId,String type){
        addSubscription(ApiFactory.getCommonAPI().sendCode(phone,deviceId,type), new BaseCallback<SendCodeResp>() {
            @Override
            public void onNext(SendCodeResp resp) {
                mView.showSendCode(resp);
            }
        });
    }
    /**
     * sms is the code obtained through sendCode. This presenter does not check that sendCode ran
     * first, so the view must keep that order.
     */
    public void resetPwd(String phone, String password, String sms){
        addSubscription(ApiFactory.getUserAPI().resetPwd(phone,password,sms), new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult result) {
                mView.showResetPwd(result);
            }
        });
    }
}
