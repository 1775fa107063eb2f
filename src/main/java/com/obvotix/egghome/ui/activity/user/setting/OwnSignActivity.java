/*
 * Lets the user change their personal signature. A tap on the send button reads the text field,
 * trims it and either warns that it is empty or passes it to the presenter. The presenter answers
 * through showSignatureResult, which shows the message the server returned.
 */
package com.obvotix.egghome.ui.activity.user.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.user.setting.OwnSignPresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.view.user.setting.IOwnSignView;
import com.obvotix.egghome.ui.base.BaseMvpActivity;
import com.obvotix.egghome.utils.ToastUtil;

/**
 * 个性签名
 */

public class OwnSignActivity extends BaseMvpActivity<OwnSignPresenter> implements IOwnSignView {

    @BindView(R.id.et_signature)
    EditText et;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, OwnSignActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_own_sign;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        initToolbar(toolbar, "个性签名");
    }

    @Override
    protected OwnSignPresenter createPresenter() {
        return new OwnSignPresenter(this);
    }

    @Override
    public void showSignatureResult(BaseResult result) {
        // Both branches show the server's message; only the toast style differs between success
        // and failure.
        if (result.isSuccess()) {
            ToastUtil.info(this, result.getMsg()).show();
        } else {
            ToastUtil.warning(this, result.getMsg()).show();
        }
    }

    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        // Trimming means input made only of spaces counts as empty and is never sent to the
        // presenter.
        String name = et.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.warning(this, "请填先写个性签名，再提交！").show();
        } else {
            presenter.changeSignature(name);
        }
    }
}
