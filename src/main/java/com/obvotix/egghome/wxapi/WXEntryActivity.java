/*
 * Activity that reads a bind flag from its intent, gets a code from WeChatAuth.requestCode and
 * hands it to WXLoginPresenter for login or binding. The presenter answers through showLogin or
 * showBind. These store the user or post the result on EventBus, show a toast, and finish the
 * activity either way. start without a flag decides on binding from whether a user is logged in.
 */
package com.obvotix.egghome.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.user.login.WXLoginPresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.LoginResp;
import com.obvotix.egghome.api.view.user.login.IWXLoginView;
import com.obvotix.egghome.bean.User;
import com.obvotix.egghome.ui.base.BaseMvpActivity;
import com.obvotix.egghome.ui.event.BindEvent;
import com.obvotix.egghome.ui.event.UserViewChangeEvent;
import com.obvotix.egghome.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import wxauth.WeChatAuth;

/**
 * WeChat sign-in: asks WeChat for an auth code, then logs in with it, or binds it to the logged-in
 * account, and closes.
 */
public class WXEntryActivity extends BaseMvpActivity<WXLoginPresenter> implements IWXLoginView {
    /**
     * Intent key for the bind flag; a missing flag reads as false, which means login.
     */
    private static final String EXTRA_BIND = "bind";

    @BindView(R.id.tv_wx_state)
    TextView tvState;

    /**
     * Logs in when nobody is logged in, otherwise binds WeChat to the current account.
     */
    public static void start(Context context) {
        start(context, AppContext.isUserLogedin());
    }

    public static void start(Context context, boolean bind) {
        Intent intent = new Intent(context, WXEntryActivity.class);
        intent.putExtra(EXTRA_BIND, bind);
        // NEW_TASK lets start be called with a non-activity context, such as the application's.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wx_entry;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        boolean bind = getIntent().getBooleanExtra(EXTRA_BIND, false);
        // One code is requested before the branch and serves whichever call follows.
        String code = WeChatAuth.requestCode(this);
        if (bind) {
            tvState.setText(R.string.wx_binding);
            presenter.bind(code);
        } else {
            tvState.setText(R.string.wx_logging_in);
            presenter.login(code);
        }
    }

    @Override
    protected WXLoginPresenter createPresenter() {
        return new WXLoginPresenter(this);
    }

    @Override
    public void showLogin(LoginResp resp) {
        if (resp.isSuccess()) {
            // The user is built from the response fields, and its uid is set separately before
            // AppContext.login stores it.
            User user = new User(resp.getId(), resp.getPhone_number(), resp.getPassword(),
                    resp.getPortrait(), resp.getNickname(), resp.getGender());
            user.setUid(resp.getUid());
            AppContext.login(user);
            ToastUtil.success(this, "登录成功", true).show();
            // Other screens learn of the login through this event, which carries the new user.
            EventBus.getDefault().post(new UserViewChangeEvent(UserViewChangeEvent.LOGINED, user));
        } else {
            ToastUtil.warning(this, resp.getMsg()).show();
        }
        // finish runs on success and failure alike, so the screen never stays open after an
        // answer.
        finish();
    }

    @Override
    public void showBind(BaseResult result) {
        // A server message takes priority; without one a default text is used, so a null message
        // on failure gives '绑定失败'.
        String msg = result.getMsg() != null ? result.getMsg() : (result.isSuccess() ? "绑定成功" : "绑定失败");
        // The event carries the same text as the toast and is posted whether binding worked or
        // not.
        EventBus.getDefault().post(new BindEvent(result.isSuccess(), msg));
        if (result.isSuccess()) {
            ToastUtil.success(this, msg, true).show();
        } else {
            ToastUtil.warning(this, msg).show();
        }
        finish();
    }
}
