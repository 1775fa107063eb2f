/*
 * A screen with only a toolbar and a feedback button; pressing the button opens the feedback
 * screen and closes this one, so back from feedback does not return here.
 */
package com.obvotix.egghome.ui.activity.user.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvotix.egghome.R;
import com.obvotix.egghome.ui.activity.user.feedback.FeedbackActivity;
import com.obvotix.egghome.ui.base.BaseActivity;

/**
 * Shown instead of logging in when this device is not allowed to log in; leads to the feedback
 * screen.
 */
public class LoginExceptionActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginExceptionActivity.class);
        // NEW_TASK allows starting from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_exception;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        initToolbar(toolbar, getString(R.string.login_exception_title));
    }

    @OnClick(R.id.btn_feedback)
    public void onFeedbackClicked() {
        FeedbackActivity.start(this);
        // Finishing here leaves the feedback screen in place of this one.
        finish();
    }
}
