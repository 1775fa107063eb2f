/*
 * Runs a picture-code round trip through CheckPresenter. The screen asks for a picture when it
 * opens, and the presenter answers through showPicture. A submitted code comes back through
 * showCheck, and every failed answer starts the round again with an empty field.
 */
package com.obvotix.egghome.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.CheckPresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.view.ICheckView;
import com.obvotix.egghome.ui.base.BaseMvpActivity;
import com.obvotix.egghome.utils.ToastUtil;

/**
 * Picture check: shows the verification picture and sends the code typed for it; a wrong code
 * brings a new picture, a right one closes the screen. Tapping the picture changes it.
 */
public class CheckActivity extends BaseMvpActivity<CheckPresenter> implements ICheckView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_check_picture)
    ImageView ivPicture;
    @BindView(R.id.et_check_code)
    EditText etCode;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CheckActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        initToolbar(toolbar, "安全验证");
        // The first picture is requested as soon as the views exist, so the user never has to tap
        // to see one.
        presenter.getPicture();
    }

    @Override
    public void showPicture(Bitmap bitmap) {
        ivPicture.setImageBitmap(bitmap);
    }

    @Override
    public void showCheck(BaseResult result) {
        // The server's message wins when it has one; the fixed texts only fill in for an empty
        // message.
        if (result.isSuccess()) {
            ToastUtil.success(this, TextUtils.isEmpty(result.getMsg()) ? "验证成功" : result.getMsg(), true).show();
            finish();
        } else {
            ToastUtil.warning(this, TextUtils.isEmpty(result.getMsg()) ? "验证码错误" : result.getMsg()).show();
            // The old input is cleared because it belonged to the picture that is being replaced.
            etCode.setText("");
            presenter.getPicture();
        }
    }

    @OnClick({R.id.iv_check_picture, R.id.btn_check_submit})
    public void onViewClicked(View view) {
        // Only two views are bound to this handler, so anything other than the picture is the
        // submit button.
        if (view.getId() == R.id.iv_check_picture) {
            presenter.getPicture();
            return;
        }
        String code = etCode.getText().toString().trim();
        // Blank or all-space input is stopped here and never reaches the presenter.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.warning(this, "请输入图中的验证码").show();
        } else {
            presenter.checkCode(code);
        }
    }

    @Override
    protected CheckPresenter createPresenter() {
        return new CheckPresenter(this);
    }
}
