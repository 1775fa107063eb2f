/*
 * Lets the user set a first password or change an existing one, and reacts to the server's answer.
 * The pwdEmpty extra is passed by start and read in setupViews, and it picks the mode; in set mode
 * the old-password row is hidden. textChanger keeps the OK button enabled only while every
 * required field holds at least 6 characters. okClicker checks that the two new entries match and
 * hands them to the presenter, whose result comes back through showUpdatePwd.
 */
package com.obvotix.egghome.ui.activity.user.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.user.setting.UpdatePwdPresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.view.user.setting.IUpdatePwdView;
import com.obvotix.egghome.ui.base.BaseKinedStatusBarActivity;
import com.obvotix.egghome.ui.event.UserViewChangeEvent;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.ClearableEditText;

import org.greenrobot.eventbus.EventBus;

public class UpdatePwdActivity extends BaseKinedStatusBarActivity<UpdatePwdPresenter> implements IUpdatePwdView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.old_pwd_text)
    ClearableEditText old_pwd_text;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.pwd_text)
    ClearableEditText pwd_text;
    @BindView(R.id.confim_pwd_text)
    ClearableEditText confim_pwd_text;
    @BindView(R.id.btnOk)
    Button btnOK;

    /**
     * Set from the launching intent in setupViews; true means no old password is required, which
     * changes the validation, the toolbar title and the event posted on success.
     */
    private boolean pwdEmpty = false;

    public static void start(Context context, boolean pwdEmpty) {
        Intent intent = new Intent(context, UpdatePwdActivity.class);
        intent.putExtra("pwdEmpty", pwdEmpty);
        context.startActivity(intent);
    }

    @OnTextChanged({R.id.confim_pwd_text, R.id.old_pwd_text, R.id.pwd_text})
    void textChanger() {

        String oldPwd = old_pwd_text.getText().toString();
        String pwd = pwd_text.getText().toString();
        String c_pwd = confim_pwd_text.getText().toString();
        if (!pwdEmpty) {
            // Example: an old password of 5 characters with new and confirm at 6 characters each
            // leaves the button disabled; it enables once the old one reaches 6.
            btnOK.setEnabled(!(oldPwd.length() < 6 || pwd.length() < 6 || c_pwd.length() < 6));
        } else {
            btnOK.setEnabled(!(pwd.length() < 6 || c_pwd.length() < 6));

        }
    }

    @OnClick(R.id.btnOk)
    void okClicker() {
        String oldPwd = old_pwd_text.getText().toString();
        String pwd = pwd_text.getText().toString();
        String c_pwd = confim_pwd_text.getText().toString();
        // Only the new entry and its confirmation are compared; the old password is passed along
        // as typed, and when pwdEmpty it is read from the hidden field.
        if (!(c_pwd.equals(pwd))) {
            ToastUtil.error(this, "两次密码输入不一致", true).show();
        } else {
            // The argument order is the new password first, then the old one.
            presenter.updatePwd(pwd, oldPwd);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_pwd;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        pwdEmpty = getIntent().getBooleanExtra("pwdEmpty", false);
        initToolbar(toolbar, pwdEmpty ? "设置密码" : "修改密码");
        old_pwd_text.setVisibility(pwdEmpty ? View.GONE : View.VISIBLE);
        line1.setVisibility(pwdEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showUpdatePwd(BaseResult result) {
        closeKeyboard();
        if (result.isSuccess()) {
            // Setting a first password posts exitLogin, while changing one posts updatePassword,
            // so subscribers can react differently.
            if (pwdEmpty) {
                EventBus.getDefault().post(new UserViewChangeEvent("exitLogin"));
            } else {
                EventBus.getDefault().post(new UserViewChangeEvent("updatePassword"));
            }
            // Closes the other setting screens through their static instance fields if they are
            // still open, so finishing this screen does not return the user into them.
            if (PhoneAddActivity.instance != null) {
                PhoneAddActivity.instance.finish();
            }
            if (UserInfoActivity.instance != null) {
                UserInfoActivity.instance.finish();
            }
            if (SettingsActivity.instance != null) {
                SettingsActivity.instance.finish();
            }

            ToastUtil.success(this, result.getMsg(), true).show();
            finish();
        } else {
            ToastUtil.error(this, result.getMsg(), true).show();
        }
    }

    @Override
    protected UpdatePwdPresenter createPresenter() {
        return new UpdatePwdPresenter(this);
    }
}
