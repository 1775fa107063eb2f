/*
 * Screen for entering an invite code: the submit button is enabled only while the field has text.
 * Submitting sends the raw text to the presenter, and showAddInviteCode reports the result. On
 * success the screen closes; on failure it stays open so the user can edit and retry. The class is
 * marked deprecated.
 */
package com.obvotix.egghome.ui.activity.user.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.user.invite.AddInviteCodePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.view.user.invite.IAddInviteCodeView;
import com.obvotix.egghome.ui.base.BaseMvpActivity;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.ClearableEditText;

@Deprecated
public class InviteCodeActivity extends BaseMvpActivity<AddInviteCodePresenter> implements IAddInviteCodeView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_invite_code)
    ClearableEditText mInviteCode;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;

    public static void start(Context context) {
        Intent intent = new Intent(context, InviteCodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_code;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        initToolbar(toolbar, "填写邀请码");
    }

    @OnTextChanged(R.id.et_invite_code)
    @SuppressWarnings("unused")
    public void onTextChange() {
        String code = mInviteCode.getText().toString();
        // Runs on every text change; only the length is checked, so whitespace-only input still
        // enables the button.
        mBtnSubmit.setEnabled(code.length() > 0);
    }

    @OnClick(R.id.btn_submit)
    @SuppressWarnings("unused")
    public void onClick() {
        String code = mInviteCode.getText().toString();
        // The code is passed untrimmed; any validation is left to the presenter and the server's
        // reply.
        presenter.addInviteCode(code);
    }

    @Override
    public void showAddInviteCode(BaseResult result) {
        // The server message is shown in both cases; only success finishes the activity, and a
        // failure keeps the typed code in place.
        if (result.isSuccess()) {
            ToastUtil.success(this, result.getMsg(), true).show();
            finish();
        } else {
            ToastUtil.error(this, result.getMsg(), true).show();
        }
    }

    @Override
    protected AddInviteCodePresenter createPresenter() {
        return new AddInviteCodePresenter(this);
    }
}
