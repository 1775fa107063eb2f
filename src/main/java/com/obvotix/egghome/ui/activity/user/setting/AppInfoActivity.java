/*
 * About screen: sets the toolbar title and shows a fixed version label; it has no presenter.
 */
package com.obvotix.egghome.ui.activity.user.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import com.obvotix.egghome.R;
import com.obvotix.egghome.ui.base.BaseActivity;

public class AppInfoActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.version_text)
    TextView versionText;

    public static void start(Context context) {
        Intent intent = new Intent(context, AppInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_info;
    }

    /**
     * The lint check for literal text in setText is silenced; the version shown is this fixed
     * string, not one read from the package.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void setupViews(Bundle savedInstanceState) {
        initToolbar(toolbar, "关于我们");
        versionText.setText("版本号： V1.0.0");
    }
}
