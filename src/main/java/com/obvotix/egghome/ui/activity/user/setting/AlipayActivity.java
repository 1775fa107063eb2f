/*
 * A form for entering an Alipay account and the real name that goes with it. The OK button stays
 * enabled only while both fields are non-empty, and textChanger rechecks this on every edit. A
 * click sends both values through presenter.saveAlipay, and showSaveAlipay then toasts the
 * server's message, closing the screen on success. On start, presenter.profit() is requested and
 * its callback empties both fields.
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
import com.obvotix.egghome.api.presenter.user.setting.AlipayPresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.UserInfoResp;
import com.obvotix.egghome.api.view.user.setting.IAlipayView;
import com.obvotix.egghome.ui.base.BaseKinedStatusBarActivity;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.ClearableEditText;

public class AlipayActivity extends BaseKinedStatusBarActivity<AlipayPresenter> implements IAlipayView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.alipay_text)
    ClearableEditText alipay_text;

    @BindView(R.id.alipay_realname_text)
    ClearableEditText alipay_realname_text;

    @BindView(R.id.btnOk)
    Button btnOk;


    public static void start(Context context) {
        Intent intent = new Intent(context, AlipayActivity.class);
        context.startActivity(intent);
    }


    /**
     * Bound to both fields; for example, an account "a" with an empty name leaves the button
     * disabled.
     */
    @OnTextChanged(value = {R.id.alipay_realname_text, R.id.alipay_text})
    void textChanger() {
        // TextUtils.isEmpty checks only for null or zero length, so whitespace-only input still
        // counts as filled.
        btnOk.setEnabled(!TextUtils.isEmpty(alipay_realname_text.getText().toString())
                && !TextUtils.isEmpty(alipay_text.getText().toString()));
    }


    @OnClick(R.id.btnOk)
    void okClicker() {
        String alipay = alipay_text.getText().toString();
        String alipay_realname = alipay_realname_text.getText().toString();

        // The text is sent exactly as typed, with no trimming or format checks.
        presenter.saveAlipay(alipay, alipay_realname);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_alipay;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        initToolbar(toolbar, "支付宝账号");
        setupData();
    }

    void setupData() {
        presenter.profit();
    }

    @Override
    public void showProfit(UserInfoResp profit) {
        // The response is not read; setting the text fires textChanger, which disables the button
        // again.
        alipay_text.setText("");
        alipay_realname_text.setText("");
    }

    @Override
    public void showSaveAlipay(BaseResult result) {
        if (result.isSuccess()){
            ToastUtil.success(this,result.getMsg(),true).show();
            // Closes the screen only after a successful save; on failure the form stays open for
            // another try.
            onBackPressed();
        }else {
            ToastUtil.error(this,result.getMsg(),true).show();
        }
    }

    @Override
    protected AlipayPresenter createPresenter() {
        return new AlipayPresenter(this);
    }
}
