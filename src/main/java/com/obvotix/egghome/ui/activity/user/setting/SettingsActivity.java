/*
 * Drives the account settings screen: it shows the user's profile and bindings and opens an editor
 * screen for each row. On every resume it asks the presenter for user info and task status. The
 * presenter answers through showUserInfo and showTaskCompleted, which fill the rows, disable the
 * WeChat and phone rows once they are bound, and record whether a password exists. A gender change
 * goes from dialogChoice to presenter.changeGender to showGenderResult, which reloads the info.
 * Cache clearing runs on a worker thread that reports to the main-thread handler by message code.
 * Logout is broadcast as an EventBus event.
 */
package com.obvotix.egghome.ui.activity.user.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.user.setting.SettingsPresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.TaskCompletedResp;
import com.obvotix.egghome.api.response.UserInfoResp;
import com.obvotix.egghome.api.response.model.UserOneReward;
import com.obvotix.egghome.api.view.user.setting.ISettingsView;
import com.obvotix.egghome.helper.CheckVersionHelper;
import com.obvotix.egghome.ui.activity.user.WebViewActivity;
import com.obvotix.egghome.ui.activity.user.task.InputInviteCodeActivity;
import com.obvotix.egghome.ui.base.BaseKinedStatusBarActivity;
import com.obvotix.egghome.ui.event.UserViewChangeEvent;
import com.obvotix.egghome.utils.CacheDataUtil;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;

public class SettingsActivity extends BaseKinedStatusBarActivity<SettingsPresenter> implements ISettingsView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.own_invite_item)
    LinearLayout ownInviteItem;
    @BindView(R.id.own_sign)
    TextView ownSign;
    @BindView(R.id.nickname_text)
    TextView nickname_text;
    @BindView(R.id.wechat_text)
    TextView wechat_text;
    @BindView(R.id.pwd_text)
    TextView pwd_text;
    @BindView(R.id.pwd_item)
    LinearLayout pwd_item;
    @BindView(R.id.phone_item)
    LinearLayout phone_item;
    @BindView(R.id.wechat_item)
    LinearLayout wechat_item;
    @BindView(R.id.alipay_item)
    LinearLayout alipay_item;
    @BindView(R.id.phone_arrow_img)
    ImageView phone_arrow_img;
    @BindView(R.id.wechat_arrow_img)
    ImageView wechat_arrow_img;
    @BindView(R.id.alipay_arrow_img)
    ImageView alipay_arrow_img;
    @BindView(R.id.phone_text)
    TextView phone_text;
    @BindView(R.id.alipay_text)
    TextView alipay_text;
    @BindView(R.id.tv_cache)
    TextView cache;
    @BindView(R.id.tv_version)
    TextView version;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.tv_iscomplete)
    TextView tvIsComPlete;
    @BindView(R.id.scroll)
    ScrollView scroll;
    @BindView(R.id.tv_skxx)
    TextView tvSkxx;
    @BindView(R.id.ll_real_name)
    LinearLayout mLLRealName;
    @BindView(R.id.tv_realName)
    TextView mTvRealName;
    /**
     * Holds the last user info received. It stays null until the first showUserInfo call, and the
     * WeChat row checks it before opening anything.
     */
    private UserInfoResp data;
    /**
     * Index of the item currently checked in the gender dialog. dialogChoice resets it to 0 each
     * time it opens the dialog.
     */
    int genderIndex;
    String gender = "unknown";
    /**
     * Stays false until user info arrives, so a tap on the password row before then passes false
     * to UpdatePwdActivity.
     */
    private boolean pwdEmpty = false;
    /**
     * Set in setupViews and cleared in onDestroy, so other code can reach the current settings
     * screen while it is alive.
     */
    @SuppressLint("StaticFieldLeak")
    public static SettingsActivity instance;

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    /**
     * When canScroll is true, setupViews scrolls the page down to the tvSkxx section on open.
     */
    public static void start(Context context, boolean canScroll) {
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.putExtra("scroll", canScroll);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        instance = this;
        initToolbar(toolbar, "设置");
        version.setText("1.0.0");
        // Fills the label with the size string from CacheDataUtil. clearCache compares against
        // this same string.
        cache.setText(CacheDataUtil.getTotalCacheSize());
        Intent intent = getIntent();
        if (intent != null) {
            boolean canScroll = intent.getBooleanExtra("scroll", false);
            if (canScroll) {
                // The scroll is posted so it runs after layout, because before layout
                // tvSkxx.getTop() would still be 0.
                scroll.post(new Runnable() {
                    @Override
                    public void run() {
                        scroll.scrollTo(0, tvSkxx.getTop());
                    }
                });
            }
        }
    }

    /**
     * One handler serves every listed row, and the switch on view id picks the action.
     */
    @OnClick({R.id.pwd_item, R.id.phone_item, R.id.own_sing_item, R.id.own_invite_item, R.id.alipay_item, R.id.wechat_item, R.id.nick_item, R.id.userinfo_item, R.id.check_item, R.id.my_item, R.id.protocol_item, R.id.contact_item, R.id.ll_real_name, R.id.item_gender, R.id.tv_cache})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nick_item:
                UpdateNickNameActivity.start(this);
                break;
            case R.id.item_gender:
                dialogChoice();
                break;
            case R.id.pwd_item:
                UpdatePwdActivity.start(this, pwdEmpty);
                break;
            case R.id.phone_item:
                PhoneAddActivity.start(this);
                break;
            case R.id.own_sing_item:
                OwnSignActivity.start(this);
                break;
            case R.id.own_invite_item:
                InputInviteCodeActivity.start(this);
                break;
            case R.id.alipay_item:
                AlipayActivity.start(this);
                break;
            case R.id.wechat_item:
                // Opens WeChat binding only after user info has loaded and no WeChat account is
                // bound yet. Before the info arrives, the tap does nothing.
                if (data != null && data.getWechat() == null) {
                    WXEntryActivity.start(this);
                }
                break;
            case R.id.ll_real_name:
                RealNameActivity.start(this);
                break;
            case R.id.userinfo_item:
                UserInfoActivity.start(this);
                break;
            case R.id.tv_cache:
                clearCache();
                break;
            case R.id.check_item:
                new CheckVersionHelper(this).checkLastVersion(true);
                break;
            case R.id.my_item:
                AppInfoActivity.start(this);
                break;
            case R.id.protocol_item:
                // The protocol page URL is built from the user API server base plus a fixed path.
                String loadUrl = AppContext.USER_API_SERVER + "/common/protocol";
                WebViewActivity.start(this, "用户服务协议", loadUrl);
                break;
            case R.id.contact_item:
                ContactUsActivity.start(this);
                break;
            default:
                break;
        }
    }

    /**
     * Confirming posts a UserViewChangeEvent with "exitLogin" and closes this screen, leaving the
     * actual logout to the event's subscribers. Cancel only dismisses the dialog.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("确认退出？");
        builder.setMessage("退出当前账号将不再获得收益，是否退出账号");

        builder.setPositiveButton("确认退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventBus.getDefault().post(new UserViewChangeEvent("exitLogin"));
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void clearCache() {
        // An exact "0K" size string counts as nothing to clear and only shows a toast. Any other
        // value starts the background clear.
        if ("0K".equals(CacheDataUtil.getTotalCacheSize())) {
            ToastUtil.success(this, "暂无缓存", true).show();
        } else {
            // The loading dialog stays up until the handler dismisses it after the worker thread
            // reports back.
            ToastUtil.showLoadingDialog(this);
            Thread thread = new Thread(new ClearCache());
            thread.start();
        }
    }

    // Clears the cache off the UI thread and notifies the handler once it has finished
    class ClearCache implements Runnable {

        @Override
        public void run() {
            // After clearing, the thread waits 3 seconds and then re-reads the size. A string
            // starting with "0", such as "0K", sends code 0 (success). Anything else sends code 1.
            try {
                CacheDataUtil.clearAllCache();
                Thread.sleep(3000);
                if (CacheDataUtil.getTotalCacheSize().startsWith("0")) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Both codes dismiss the loading dialog and refresh the size label. Only code 0
                // also shows the "done" toast.
                case 0:
                    ToastUtil.dismissLoadingDialog();
                    ToastUtil.success(SettingsActivity.this, "清理完成", true).show();
                    try {
                        cache.setText(CacheDataUtil.getTotalCacheSize());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    ToastUtil.dismissLoadingDialog();
                    try {
                        cache.setText(CacheDataUtil.getTotalCacheSize());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected SettingsPresenter createPresenter() {
        return new SettingsPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it no longer points at a destroyed activity.
        instance = null;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showUserInfo(UserInfoResp resp) {
        // Stored for the WeChat row's click check.
        data = resp;
        nickname_text.setText(resp.getNickname());
        // An empty signature leaves the label's existing text in place.
        if (!TextUtils.isEmpty(resp.getSignature())) {
            ownSign.setText(resp.getSignature());
        }
        // Any gender value other than "male" or "female", including null, is shown as "未知".
        if ("male".equals(resp.getGender())) {
            tvGender.setText("男");
        } else if ("female".equals(resp.getGender())) {
            tvGender.setText("女");
        } else {
            tvGender.setText("未知");
        }
        // A bound WeChat account disables its row and hides the arrow. The real name is filled
        // only in this case and is cut to 4 characters plus "...". For example, a 6-character name
        // shows its first 4 characters followed by "...".
        if (resp.getWechat() != null) {
            wechat_item.setEnabled(false);
            wechat_text.setText(resp.getWechat().getNickname());
            wechat_arrow_img.setVisibility(View.GONE);

            String realName = resp.getWechat().getRealname();
            if (!TextUtils.isEmpty(realName)) {
                if (realName.length() > 4) {
                    realName = realName.substring(0, 4) + "...";
                }
                mTvRealName.setText(realName);
            }
        }
        // The password label is set only when a phone number is bound. It reads "设置密码" when no
        // password exists and "修改密码" otherwise. The else branch re-enables the phone row in case
        // an earlier response had disabled it.
        if (!TextUtils.isEmpty(resp.getPhone_number())) {
            phone_item.setEnabled(false);
            phone_text.setText(resp.getPhone_number());
            phone_arrow_img.setVisibility(View.GONE);
            pwd_text.setText(TextUtils.isEmpty(resp.getPassword()) ? "设置密码" : "修改密码");
        } else {
            phone_item.setEnabled(true);
            phone_arrow_img.setVisibility(View.VISIBLE);
        }
        // Computed whether or not a phone is bound, and later passed to UpdatePwdActivity from the
        // password row.
        pwdEmpty = TextUtils.isEmpty(resp.getPassword());
        // Requires getProfit() to be non-null. An empty Alipay account leaves the label unchanged.
        if (!TextUtils.isEmpty(resp.getProfit().getAlipay_account()))
            alipay_text.setText(resp.getProfit().getAlipay_account());
    }

    private void dialogChoice() {
        // The list position maps to the value sent: 0 gives "male", 1 gives "female", and 2 ("保密")
        // gives "unknown".
        final String[] items = {"男", "女", "保密"};
        // Reset so the index matches the dialog, which always opens with item 0 checked whatever
        // the current gender is.
        genderIndex = 0;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                genderIndex = i;
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // genderIndex is read here, not the button's own i, which is the positive-button
                // index.
                switch (genderIndex) {
                    case 0:
                        gender = "male";
                        break;
                    case 1:
                        gender = "female";
                        break;
                    case 2:
                        gender = "unknown";
                        break;
                }
                // The outcome arrives asynchronously in showGenderResult.
                presenter.changeGender(gender);
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void showGenderResult(BaseResult resp) {
        // On success the info is fetched again, so the gender label reflects the saved value.
        if (resp.isSuccess()) {
            ToastUtil.info(this, resp.getMsg()).show();
            presenter.getUserInfo();
        } else {
            ToastUtil.warning(this, resp.getMsg()).show();
        }
    }

    @Override
    public void showTaskCompleted(TaskCompletedResp taskCompletedResp) {
        UserOneReward one = taskCompletedResp.getOne();
        // A positive invite_code count marks the invite task as done and disables its row.
        // Otherwise the row stays clickable with no status text.
        if (one.getInvite_code() > 0) {
            tvIsComPlete.setText("已完成");
            ownInviteItem.setEnabled(false);
        } else {
            tvIsComPlete.setText("");
            ownInviteItem.setEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so returning from any editor screen refreshes the
        // rows.
        presenter.getUserInfo();
        presenter.taskCompleted();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps the menu from holding duplicate items if it is created again.
        menu.clear();
        getMenuInflater().inflate(R.menu.setting_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The icon_rule item opens the logout confirmation instead of taking any default menu
        // handling.
        if (item.getItemId() == R.id.icon_rule) {
            showExitDialog();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }
}
