/*
 * Binds a phone number to the account in two steps: request a verification code for the typed
 * number, then submit the number and the code for checking. Text watchers enable the code button
 * only while StringUtil.isMobile accepts the number, and the submit button only once the code has
 * four or more characters. Sending a code starts a 60-second countdown on the button and passes a
 * device id to the presenter. The presenter answers through showSendCode and showCheckCode. A
 * successful check either opens the password screen or closes this one.
 */
package com.obvotix.egghome.ui.activity.user.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.user.setting.PhoneAddPresenter;
import com.obvotix.egghome.api.response.AddPhoneNumberResp;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.view.user.setting.IPhoneAddView;
import com.obvotix.egghome.ui.base.BaseMvpActivity;
import com.obvotix.egghome.utils.CountDownTimerUtil;
import com.obvotix.egghome.utils.DeviceUuidFactory;
import com.obvotix.egghome.utils.StringUtil;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.ClearableEditText;

/**
 * 申请-手机号
 */
public class PhoneAddActivity extends BaseMvpActivity<PhoneAddPresenter> implements IPhoneAddView {

    /**
     * Static handle to the running screen, set in setupViews and cleared in onDestroy; it is null
     * whenever the screen is not alive.
     */
    @SuppressLint("StaticFieldLeak")
    public static PhoneAddActivity instance = null;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_mobile)
    ClearableEditText mMobile;
    @BindView(R.id.et_code)
    ClearableEditText mCode;
    @BindView(R.id.btn_code)
    Button mBtnCode;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;

    public static void start(Context context) {
        Intent intent = new Intent(context, PhoneAddActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_add;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        instance = this;
        initToolbar(toolbar, "");
    }

    @OnTextChanged(R.id.et_mobile)
    public void onMobileChange() {
        // Runs on every text change, so the code button's enabled state and colour always match
        // the current number.
        String mobile = mMobile.getText().toString();
        if(StringUtil.isMobile(mobile)) {
            mBtnCode.setEnabled(true);
            mBtnCode.setTextColor(getResources().getColor(R.color.colorBase));
        } else {
            mBtnCode.setEnabled(false);
            mBtnCode.setTextColor(getResources().getColor(R.color.color_task_text_gray));
        }
    }

    @OnTextChanged(R.id.et_code)
    void vodeTextChanger() {
        String code = mCode.getText().toString();
        // For example, "123" keeps submit disabled, while "1234" enables it and also hides the
        // keyboard.
        mBtnSubmit.setEnabled(code.length() >= 4);

        if(code.length() >= 4) {
            closeKeyboard();
        }
    }

    @OnClick({R.id.btn_submit, R.id.btn_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                onBtnSubmit();
                break;
            case R.id.btn_code:
                sendCode();
                break;
            default:
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        String mobile = mMobile.getText().toString();
        if (!StringUtil.isMobile(mobile)) {
            ToastUtil.error(this, "请输入正确的手机号", true).show();
        } else {
            // 60000 ms in total with a 1000 ms interval gives sixty one-second ticks on mBtnCode.
            // The countdown starts before the request is sent, whatever the request's result turns
            // out to be.
            CountDownTimerUtil mCountDownTimerUtil = new CountDownTimerUtil(mBtnCode, 60000L, 1000L);
            mCountDownTimerUtil.start();
            // The device id built from DeviceUuidFactory goes to the presenter together with the
            // number.
            String deviceId = new DeviceUuidFactory(this).toString();
            presenter.sendCode(mobile, deviceId);
        }
    }

    @Override
    public void showSendCode(BaseResult result) {
        if (result.isSuccess()) {
            ToastUtil.success(this, result.getMsg(), true).show();
        } else {
            ToastUtil.error(this, result.getMsg(), true).show();
        }
    }

    private void onBtnSubmit() {
        String mobile = mMobile.getText().toString();
        String code = mCode.getText().toString();

        // Only emptiness is checked here; the number format and code length are enforced only
        // through the button states.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.error(this, "请输入手机号", true).show();
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.error(this, "请输入验证码", true).show();
        } else {
            presenter.checkCode(mobile, code);
        }
    }

    @Override
    public void showCheckCode(AddPhoneNumberResp resp) {
        if (!resp.isSuccess()) {
            ToastUtil.error(this, resp.getMsg(), true).show();
        } else {
            ToastUtil.success(this, resp.getMsg(), true).show();
            // 判断是否设置密码
            if (resp.isEmptyPwd()) { // 未设置密码
                // This branch runs only when isEmptyPwd() is true, so the password screen always
                // receives true. This screen is not finished on this path.
                UpdatePwdActivity.start(this, resp.isEmptyPwd());
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field after super.onDestroy stops the static reference from pointing at a
        // destroyed activity.
        instance = null;
    }

    @Override
    protected PhoneAddPresenter createPresenter() {
        return new PhoneAddPresenter(this);
    }
}
