/*
 * Binds a phone number in two steps. sendCode asks the common API for a code. checkCode then
 * submits the phone and that code, with the AppContext uuid, to editPhoneNumber. Each reply goes
 * to its own IPhoneAddView method.
 */
package com.obvotix.egghome.api.presenter.user.setting;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.AddPhoneNumberResp;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.view.user.setting.IPhoneAddView;

public class PhoneAddPresenter extends BasePresenter<IPhoneAddView> {
    public PhoneAddPresenter(IPhoneAddView view) {
        super(view);
    }

    /**
     * The code type is fixed to the literal "bind" here, while ResetPwdPresenter lets its caller
     * choose the type.
     */
    public void sendCode(String phone, String deviceId){
        addSubscription(ApiFactory.getCommonAPI().sendCode(phone,deviceId,"bind"), new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult result) {
                mView.showSendCode(result);
            }
        });
    }
    public void checkCode(String phone,String code){
        addSubscription(ApiFactory.getUserAPI().editPhoneNumber(AppContext.getUuid(),phone,code), new BaseCallback<AddPhoneNumberResp>() {
            @Override
            public void onNext(AddPhoneNumberResp resp) {
                mView.showCheckCode(resp);
            }
        });
    }
}
