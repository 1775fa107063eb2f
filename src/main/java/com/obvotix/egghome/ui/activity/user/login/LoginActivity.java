/*
 * Entry screen for login whose single button opens WXEntryActivity and finishes itself, or opens
 * LoginExceptionActivity when a sticky IsRightDeviceEvent has marked the device as not allowed. It
 * registers with EventBus in setupViews and unregisters in onDestroy, and during setup it starts a
 * background scan of installed apps into appInfos.
 */
package com.obvotix.egghome.ui.activity.user.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.user.login.LoginPresenter;
import com.obvotix.egghome.api.response.MyAppInfo;
import com.obvotix.egghome.api.view.user.login.ILoginView;
import com.obvotix.egghome.ui.base.BaseMvpActivity;
import com.obvotix.egghome.ui.event.IsRightDeviceEvent;
import com.obvotix.egghome.utils.ApkTool;
import com.obvotix.egghome.widget.GlideApp;
import com.obvotix.egghome.wxapi.WXEntryActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登陆、注册主界面
 */
public class LoginActivity extends BaseMvpActivity<LoginPresenter> implements ILoginView {
    @BindView(R.id.iv_logo)
    ImageView mIvLogo;
    @BindView(R.id.btn_wechat_login)
    Button mWechatLogin;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Stays true until an IsRightDeviceEvent arrives, so login is allowed by default.
     */
    private boolean isRightDevice = true;


    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // The flag lets callers start this screen from a non-activity context such as a service or
        // the application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public List<MyAppInfo> appInfos;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The check avoids registering twice, which EventBus rejects with an exception;
        // registering also delivers any sticky IsRightDeviceEvent already posted, setting
        // isRightDevice before the user can click.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initToolbar(toolbar, "登录即可赚取零花钱");
        GlideApp.with(this).asBitmap().circleCrop().load(R.mipmap.ic_launcher).into(mIvLogo);

        initAppList(this);
    }

    public void initAppList(final Context context) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Runs on a plain thread, so appInfos stays null until the scan finishes and
                // readers must allow for that.
                appInfos = ApkTool.scanLocalInstallAppList(context.getPackageManager());
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @OnClick({R.id.btn_wechat_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_wechat_login:
                if (isRightDevice) {
                    WXEntryActivity.start(this);
                    // Finishing here removes the login screen from the back stack; the exception
                    // path keeps it so the user can return to it.
                    finish();
                } else {
                    LoginExceptionActivity.start(this);
                }
                break;

        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventPost(IsRightDeviceEvent event) {
        isRightDevice = event.isRightDevice();
    }


    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
