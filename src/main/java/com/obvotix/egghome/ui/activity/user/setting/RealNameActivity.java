/*
 * Shows and submits the real name bound for WeChat withdrawals. setupViews asks the presenter for
 * the stored name, and showRealName fills the field with it. Typing enables the submit button, and
 * submitting sends the text through addWxRealName. The result comes back to showAddWxRealName as a
 * toast.
 */
package com.obvotix.egghome.ui.activity.user.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.user.setting.RealNamePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.RealNameResp;
import com.obvotix.egghome.api.view.user.setting.IRealNameView;
import com.obvotix.egghome.ui.base.BaseKinedStatusBarActivity;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.ClearableEditText;

public class RealNameActivity extends BaseKinedStatusBarActivity<RealNamePresenter> implements IRealNameView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.cet_real_name)
    ClearableEditText mRealName;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;

    public static void start(Context context) {
        Intent intent = new Intent(context, RealNameActivity.class);
        // NEW_TASK lets this be started from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_name;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        initToolbar(toolbar, "绑定微信的真实姓名");
        initData();
    }

    private void initData() {
        presenter.getRealName();
    }

    @Override
    public void showRealName(RealNameResp resp) {
        // The field is filled only on a successful response; otherwise it stays as typed.
        if (resp.isSuccess()) {
            mRealName.setText(resp.getReal_name());
        }
    }

    @OnTextChanged(R.id.cet_real_name)
    public void onTextChanged() {
        // Submit is enabled only while the field holds at least one character.
        mBtnSubmit.setEnabled(!TextUtils.isEmpty(mRealName.getText().toString()));
    }

    @OnClick(R.id.btn_submit)
    public void onClick() {
        String realName = mRealName.getText().toString();
        // Checked again on click, since the button state follows text changes only.
        if (TextUtils.isEmpty(realName)) {
            ToastUtil.error(this, "请填写真实姓名", true).show();
        } else {
            presenter.addWxRealName(realName);
        }
    }

    @Override
    public void showAddWxRealName(BaseResult result) {
        if (result.isSuccess()) {
            ToastUtil.success(this, "填写成功，您可以愉快的微信提现了", true).show();
        } else {
            // On failure the server's message is shown as is.
            ToastUtil.error(this, result.getMsg(), true).show();
        }
    }

    @Override
    protected RealNamePresenter createPresenter() {
        return new RealNamePresenter(this);
    }

}
