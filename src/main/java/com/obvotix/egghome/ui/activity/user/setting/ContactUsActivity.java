/*
 * Contact screen: on setup it asks the presenter for contact details, and showContach displays the
 * WeChat id with a copy hint appended. Tapping the account item removes the hint and copies the
 * rest to the clipboard.
 */
package com.obvotix.egghome.ui.activity.user.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.user.setting.ContactUsPresenter;
import com.obvotix.egghome.api.response.ContachResp;
import com.obvotix.egghome.api.view.user.setting.IContactUsView;
import com.obvotix.egghome.ui.base.BaseKinedStatusBarActivity;
import com.obvotix.egghome.utils.ClipboardUtil;
import com.obvotix.egghome.utils.ToastUtil;

public class ContactUsActivity extends BaseKinedStatusBarActivity<ContactUsPresenter> implements IContactUsView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.wechat_text)
    TextView wechat_text;

    public static void start(Context context) {
        Intent intent = new Intent(context, ContactUsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_us;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        initToolbar(toolbar, "联系我们");

        presenter.contach();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showContach(ContachResp resp) {

        // The hint suffix must match the literal in account_item_clicker exactly, or the copied
        // text will include it.
        wechat_text.setText(resp.getWechat() + "(点击复制添加为好友)");

    }

    @OnClick(R.id.account_item)
    void account_item_clicker() {
        // "abc(点击复制添加为好友)" is copied as "abc"; before any response the layout's own text is what
        // gets copied.
        ClipboardUtil.copyText(this, wechat_text.getText().toString().replace("(点击复制添加为好友)", ""));
        ToastUtil.success(this, "复制成功,打开微信添加客服微信吧！", true).show();
    }


    @Override
    protected ContactUsPresenter createPresenter() {
        return new ContactUsPresenter(this);
    }
}
