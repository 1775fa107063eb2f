/*
 * Phone-number and password login screen backed by MobileLoginPresenter, with alternate routes to
 * WXEntryActivity and, from the options menu, to a reset-password screen. Typing in either field
 * re-checks the form and enables submit only for a valid mobile number and a password of six or
 * more characters; submit shows a loading dialog and calls presenter.login, whose result comes
 * back through onLoginSuccess. Both login routes are gated by isRightDevice, which a sticky
 * IsRightDeviceEvent can set to false. A global layout listener compares the visible frame with
 * the screen height and hides the image while the soft keyboard is up.
 */
package com.obvotix.egghome.ui.activity.user.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.user.login.MobileLoginPresenter;
import com.obvotix.egghome.api.response.LoginResp;
import com.obvotix.egghome.api.view.user.login.IMobileLoginView;
import com.obvotix.egghome.bean.User;
import com.obvotix.egghome.helper.DevinfoHelper;
import com.obvotix.egghome.ui.activity.user.setting.ResetPwdActivity;
import com.obvotix.egghome.ui.base.BaseMvpActivity;
import com.obvotix.egghome.ui.event.IsRightDeviceEvent;
import com.obvotix.egghome.ui.event.UserViewChangeEvent;
import com.obvotix.egghome.utils.StringUtil;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.ClearableEditText;
import com.obvotix.egghome.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MobileLoginActivity extends BaseMvpActivity<MobileLoginPresenter> implements IMobileLoginView {
    @BindView(R.id.et_mobile)
    ClearableEditText mMobile;
    @BindView(R.id.et_password)
    ClearableEditText mPwd;
    @BindView(R.id.iv_show_pwd)
    ImageView mShowPwd;
    @BindView(R.id.btn_submit)
    Button mSubmit;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.root_view)
    LinearLayout rootView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Full display height in pixels from DisplayMetrics, read once in setupViews and compared
     * against the visible frame bottom to estimate keyboard height.
     */
    private int screenHeight;
    private boolean isRightDevice = true;

    public static void start(Context context) {
        Intent intent = new Intent(context, MobileLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mobile_login;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

        //注意本人为屏幕的实际分辨率,可以用 getWindowManager().getDefaultDisplay().getHeight();方法获取,但是不准确！！！！
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        initToolbar(toolbar, "");
        // Registered unconditionally, so the matching unregister in onDestroy is the only cleanup;
        // a sticky IsRightDeviceEvent that was already posted is delivered here.
        EventBus.getDefault().register(this);
        addListener();
        DevinfoHelper devinfoHelper = new DevinfoHelper(MobileLoginActivity.this);
        devinfoHelper.setup();
    }

    private void addListener() {
        //软键盘显示和隐藏
        rootView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        /**
                         * 获取窗口的可见显示区域
                         */
                        rootView.getWindowVisibleDisplayFrame(r);
                        /**
                         * 获取屏幕的高度
                         */
                        int screenHeight = MobileLoginActivity.this.screenHeight;
                        /**
                         * 计算出可见屏幕的高度
                         */
                        int displayHeight = r.bottom;
                        /**
                         * 获得键盘高度
                         */
                        int softKeyboardHeight = screenHeight - displayHeight;
                        // Treats any gap over 150 px as a visible keyboard: on a 1920 px screen
                        // with the visible frame ending at 1100, the gap is 820 and the image is
                        // hidden, while with no keyboard the gap is near 0 and the image shows.
                        if (softKeyboardHeight > 150) {
                            iv.setVisibility(View.GONE);
                        } else {
                            iv.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @OnTextChanged(R.id.et_mobile)
    public void onMobileChange() {
        editViewChange();
    }

    @OnTextChanged(R.id.et_password)
    public void onPwdChange() {
        editViewChange();
    }


    @OnClick({R.id.btn_submit, R.id.iv_show_pwd, R.id.iv_wx})
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_show_pwd) {
            showPwdText();
        } else if (i == R.id.btn_submit) {
            // A flagged device is sent to the exception screen instead of reaching the presenter.
            if (isRightDevice) {
                loginSubmit();
            } else {
                LoginExceptionActivity.start(this);
            }
        } else if (i == R.id.iv_wx) {
            if (isRightDevice) {
                WXEntryActivity.start(this);
            } else {
                LoginExceptionActivity.start(this);
            }
        }
    }

    private void loginSubmit() {
        closeKeyboard();
        final String mobile = mMobile.getText().toString();
        final String pwd = mPwd.getText().toString();
        // Empty fields are reported one at a time, mobile first; only when both are filled is the
        // loading dialog shown, which onLoginSuccess later dismisses.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.error(this, "手机号不能为空", true).show();
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtil.error(this, "密码不能为空", true).show();
        } else {
            ToastUtil.showLoadingDialog(this);
            presenter.login(mobile, pwd);
        }
    }

    @Override
    public void onLoginSuccess(LoginResp resp) {
        // Dismissed before the outcome is checked, so the loading dialog opened in loginSubmit is
        // closed whatever resp says.
        ToastUtil.dismissLoadingDialog();
        if (resp.isSuccess()) {
            // On success the response fields become a User stored through AppContext.login, and a
            // UserViewChangeEvent tagged logined tells subscribers to refresh before the screen
            // closes.
            User user = new User(resp.getId(), resp.getPhone_number(), resp.getPassword(),
                    resp.getPortrait(), resp.getNickname(), resp.getGender());
            user.setUid(resp.getUid());
            AppContext.login(user);
            ToastUtil.success(this, "登录成功", true).show();
            EventBus.getDefault().post(new UserViewChangeEvent("logined",user));
            onBack();
        } else {
            ToastUtil.warning(this, resp.getMsg()).show();
            AppContext.logout();
        }
    }

    /**
     * 显示/隐藏密码
     */
    private void showPwdText() {
        // The visible state is stored as the bare variation without a class bit, so comparing
        // against it tells the two states apart; hiding restores the class-plus-password type.
        if (mPwd.getInputType() != EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            mPwd.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mShowPwd.setImageResource(R.drawable.ic_pass_visuable);
        } else {
            mPwd.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
            mShowPwd.setImageResource(R.drawable.ic_phone_login_eye);
        }
        String pwd = mPwd.getText().toString();
        // Changing the input type moves the cursor, so it is put back at the end of the existing
        // text.
        if (!TextUtils.isEmpty(pwd))
            mPwd.setSelection(pwd.length());
    }

    /**
     * 表单输入改变
     */
    private void editViewChange() {
        String mobile = mMobile.getText().toString();
        String pwd = mPwd.getText().toString();
        // For example, an 11-digit number accepted by isMobile with a 5-character password leaves
        // submit disabled until a sixth character is typed.
        mSubmit.setEnabled(StringUtil.isMobile(mobile) && pwd.length() >= 6);
    }

    private void onBack() {
        // Closes the screen 500 ms after the success toast appears, by posting onBackPressed on a
        // Handler bound to the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected MobileLoginPresenter createPresenter() {
        return new MobileLoginPresenter(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps items added elsewhere out of the menu before phone_login_menu is
        // inflated.
        menu.clear();
        getMenuInflater().inflate(R.menu.phone_login_menu, menu);
        return true;
    }

    // 判断被点击的的是那个tiem
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        //noinspection SimplifiableIfStatement
        if (item.getItemId() == R.id.forget) {
            ResetPwdActivity.start(this);
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventPost(IsRightDeviceEvent event) {
        isRightDevice = event.isRightDevice();
    }

}
