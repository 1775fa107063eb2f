/*
 * Invite-friends hub: on setup it requests the share data and the user's info in parallel through
 * the presenter. The share data is kept in a field, and the invite code is written into a text
 * view. The click handler reads both to share to WeChat or QQ, copy the code, preview the QR
 * image, or open guide pages. Actions that need the share data show a wait message until it has
 * arrived, because the two replies can come back in any order.
 */
package com.obvotix.egghome.ui.activity.user.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.user.invite.InviteMainPresenter;
import com.obvotix.egghome.api.response.InviteDataResp;
import com.obvotix.egghome.api.response.UserInfoResp;
import com.obvotix.egghome.api.view.user.invite.IInviteMainView;
import com.obvotix.egghome.ui.activity.ImagePreviewActivity;
import com.obvotix.egghome.ui.activity.user.WebViewActivity;
import com.obvotix.egghome.ui.base.BaseKinedStatusBarActivity;
import com.obvotix.egghome.utils.ClipboardUtil;
import com.obvotix.egghome.utils.ShareUtil;
import com.obvotix.egghome.utils.ToastUtil;

public class InviteMainActivity extends BaseKinedStatusBarActivity<InviteMainPresenter> implements IInviteMainView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_invite_code)
    TextView tvInviteCode;
    @BindView(R.id.tv_invite)
    TextView tvInvite;
    /**
     * Stays null until showData runs; every share action checks it before use.
     */
    private InviteDataResp data;

    public static void start(Context context) {
        Intent intent = new Intent(context, InviteMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_main;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        initToolbar(toolbar, "邀请好友");
        initData();
    }

    private void initData() {
        // The two requests are independent, and nothing here orders their replies.
        presenter.getData();
        presenter.getUserInfo();
    }

    @Override
    public void showData(InviteDataResp resp) {
        data = resp;
    }

    @Override
    public void showUserInfo(UserInfoResp resp) {
        // The code is shown with a label prefix; the copy action strips this prefix again.
        tvInviteCode.setText("我的邀请码：" + resp.getInvite_code());
    }

    @OnClick({R.id.tv_invite, R.id.ll_copy, R.id.btn_raiders, R.id.btn_wechat, R.id.btn_qq, R.id.btn_qr_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_wechat:
                if (data != null && !TextUtils.isEmpty(data.getUrlTitle())) {
                    // The title field holds several titles separated by semicolons, for example
                    // "a;b;c" yields three entries.
                    String titles[] = data.getUrlTitle().split(";");
                    // Picks a random index in range: with 3 titles and Math.random() returning
                    // 0.7, 0.7*3 = 2.1 floors to 2; the result is always below titles.length
                    // because Math.random() is below 1.
                    int n = (int) Math.floor(Math.random() * titles.length);
                    // The whole title string is passed as the first text argument, the randomly
                    // chosen piece as the second, and scene 0 is used.
                    ShareUtil.shareForWX(this,
                            data.getUrlTitle(), titles[n], data.getPic(), data.getUrl(), 0,null);
                } else {
                    ToastUtil.info(this, "数据正在加载中，请稍后再试", true).show();
                }
                break;
            case R.id.tv_invite:
                ShareActivity.start(this);
                break;
            case R.id.ll_copy:
                // Takes the displayed text, removes the label prefix and trims it, so "label" +
                // "AB12 " copies just "AB12".
                ClipboardUtil.copyText(InviteMainActivity.this, tvInviteCode.getText().toString().replace("我的邀请码：", "").trim());
                ToastUtil.success(InviteMainActivity.this, "复制成功", true).show();
                break;
            case R.id.btn_raiders:
                WebViewActivity.start(InviteMainActivity.this, "赚钱攻略",
                        AppContext.USER_API_SERVER + "/document/profit-skill");
                break;
            case R.id.btn_qq:
                // QQ sharing needs the QR picture URL, so a missing picture is treated the same as
                // data that has not loaded yet.
                if (data == null || TextUtils.isEmpty(data.getCode_pic())) {
                    ToastUtil.info(this, "数据正在加载中，请稍后再试", true).show();
                } else {
                    ShareUtil.sharedQQ(InviteMainActivity.this, data.getCode_pic());
                }
                break;
            case R.id.btn_qr_code:
                // Only checks that the data has loaded; the picture URL is handed to the preview
                // screen as it is.
                if (data != null) {
                    ImagePreviewActivity.start(this, data.getCode_pic());
                    ToastUtil.info(this, "二维码保存到相册，发送给好友扫描下载，自动成为您的徒弟", true).show();
                } else {
                    ToastUtil.info(this, "正在获取二维码，请稍后再试", true).show();
                }
                break;
        }
    }

    @Override
    protected InviteMainPresenter createPresenter() {
        return new InviteMainPresenter(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps the items from being added twice if the menu is created again.
        menu.clear();
        getMenuInflater().inflate(R.menu.invite_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The rule item opens the instructions page and leaves result false; any other item is
        // passed to the superclass and its result is returned.
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.invite_rule:
                WebViewActivity.start(this, "活动说明", AppContext.USER_API_SERVER + "/document/invite-friends");
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
