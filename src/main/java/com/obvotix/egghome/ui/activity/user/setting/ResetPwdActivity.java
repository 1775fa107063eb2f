/*
 * Resets the account password with a phone number, an SMS code and a new password entered twice.
 * The code button is enabled by text changes only when the number passes StringUtil.isMobile. The
 * submit button is enabled only when both passwords match and are at least six characters. onClick
 * routes taps to sending the code, toggling password visibility or submitting. The presenter
 * reports back through showSendCode and showResetPwd, and after showResetPwd the screen closes one
 * second later.
 */
package com.obvotix.egghome.ui.activity.user.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.user.setting.ResetPwdPresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.SendCodeResp;
import com.obvotix.egghome.api.view.user.setting.IResetPwdView;
import com.obvotix.egghome.ui.base.BaseKinedStatusBarActivity;
import com.obvotix.egghome.utils.CountDownTimerUtil;
import com.obvotix.egghome.utils.DeviceUuidFactory;
import com.obvotix.egghome.utils.StringUtil;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.ClearableEditText;

/**
 * 重置密码
 */
public class ResetPwdActivity extends BaseKinedStatusBarActivity<ResetPwdPresenter> implements IResetPwdView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_mobile)
    ClearableEditText mMobile;
    @BindView(R.id.et_code)
    ClearableEditText mCode;
    @BindView(R.id.et_password)
    ClearableEditText mPwd;
    @BindView(R.id.et_pwd_again)
    ClearableEditText mPwdAgain;
    @BindView(R.id.btn_code)
    Button mBtnCode;
    @BindView(R.id.iv_show_pwd)
    ImageView mShowPwd;
    @BindView(R.id.iv_show_pwd_again)
    ImageView mShowPwdAgain;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;

    public static void start(Context context) {
        Intent intent = new Intent(context, ResetPwdActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        initToolbar(toolbar, "重置密码");
    }

    @OnTextChanged(R.id.et_mobile)
    public void onMobileChange() {
        String mobile = mMobile.getText().toString();
        mBtnCode.setEnabled(StringUtil.isMobile(mobile));
    }

    @OnTextChanged({R.id.et_password, R.id.et_pwd_again})
    public void onSubmitChange() {
        String pwd = mPwd.getText().toString();
        String pwdAgain = mPwdAgain.getText().toString();
        // For example, "abc123" in both fields enables submit, while "abc12" or a mismatched
        // second entry disables it.
        mBtnSubmit.setEnabled(!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(pwdAgain) && pwd.length() >= 6 && pwdAgain.length() >= 6 && pwd.equals(pwdAgain));
    }

    @OnClick({R.id.btn_code, R.id.iv_show_pwd, R.id.iv_show_pwd_again, R.id.btn_submit})
    public void onClick(View view) {
        // Routes by view id: submit, the first eye icon, the code button, then the second eye
        // icon; other ids do nothing.
        int id = view.getId();
        if (id == R.id.btn_submit) {
            onResetPwdSubmit();
        } else if (id == R.id.iv_show_pwd) {
            showPwdText(1);
        } else {
            if (id == R.id.btn_code) {
                sendCode();
            } else {
                if (id == R.id.iv_show_pwd_again) {
                    showPwdText(2);
                }
            }
        }
    }


    private void sendCode() {
        String mobile = mMobile.getText().toString();
        // The number is validated again on click before any countdown starts.
        if (!StringUtil.isMobile(mobile)) {
            ToastUtil.error(this, "请输入正确的手机号", true).show();
        } else {
            // Starts a 60-second countdown on the code button, ticking every second, before the
            // request is sent, so it runs whether or not the send succeeds.
            CountDownTimerUtil countDownTimerUtil = new CountDownTimerUtil(mBtnCode, 60000L, 1000L);
            countDownTimerUtil.start();

            String deviceId = new DeviceUuidFactory(this).toString();
            String state = "resetpwd";
            // Sends the number and this device's identifier, with the fixed state "resetpwd", to
            // the presenter.
            presenter.sendCode(mobile, deviceId, state);
        }
    }

    @Override
    public void showSendCode(SendCodeResp resp) {
        if (resp.isSuccess()) {
            ToastUtil.success(this, resp.getMsg(), true).show();
        } else {
            ToastUtil.error(this, resp.getMsg(), true).show();
        }
    }

    /**
     * 显示密码文字
     */
    private void showPwdText(int type) {
        // Type 1 toggles the main password field; any other value toggles the confirmation field.
        if (type == 1) {
            // Compares the whole input type with the visible-password variation; after hiding, the
            // type is CLASS_TEXT with the password variation, so the next tap shows the text
            // again.
            if (mPwd.getInputType() != EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                mPwd.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                mShowPwd.setImageResource(R.drawable.ic_pass_visuable);
            } else {
                mPwd.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                mShowPwd.setImageResource(R.drawable.ic_pass_gone);
            }
            String pwd = mPwd.getText().toString();
            if (!TextUtils.isEmpty(pwd)) {
                // Moves the cursor back to the end of the existing text after the input type
                // changes.
                mPwd.setSelection(pwd.length());
            }
        } else {
            if (mPwdAgain.getInputType() != EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                mPwdAgain.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                mShowPwdAgain.setImageResource(R.drawable.ic_pass_visuable);
            } else {
                mPwdAgain.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                mShowPwdAgain.setImageResource(R.drawable.ic_pass_gone);
            }
            String pwd = mPwdAgain.getText().toString();
            if (!TextUtils.isEmpty(pwd)) {
                mPwdAgain.setSelection(pwd.length());
            }
        }
    }

    /**
     * 验证完成资料提交
     */
    private void onResetPwdSubmit() {
        String mobile = mMobile.getText().toString();
        String code = mCode.getText().toString();
        String pwd = mPwd.getText().toString();
        String pwdAgain = mPwdAgain.getText().toString();

        // Checks run in order (code, empty password, length under six, mismatch), and only the
        // first failure is shown.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.error(this, "请输入验证码", true).show();
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtil.error(this, "请输入密码", true).show();
        } else if (pwd.length() < 6) {
            ToastUtil.error(this, "密码最少不少于6位", true).show();
        } else if (!pwd.equals(pwdAgain)) {
            ToastUtil.error(this, "两次密码输入不一致", true).show();
        } else {
            presenter.resetPwd(mobile, pwd, code);
        }
    }

    @Override
    public void showResetPwd(BaseResult result) {
        if (result.isSuccess()) {
            ToastUtil.success(this, result.getMsg(), true).show();
        } else {
            ToastUtil.error(this, result.getMsg(), true).show();
        }
        // Leaves the screen one second after the toast, whether the reset succeeded or failed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        }, 1000L);
    }

    @Override
    protected ResetPwdPresenter createPresenter() {
        return new ResetPwdPresenter(this);
    }
}
