/*
 * Hooks into the BaseActivity start-up order. The database helper is made in beforeSetupViews,
 * ahead of the presenter the parent creates there. The status bar is coloured after
 * super.onCreate, which means after setupViews has already run.
 */
package com.obvotix.egghome.ui.base;

import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;

import com.obvotix.egghome.R;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.helper.OttDBHelper;

/**
 * Presenter screen whose status bar takes the theme's primary colour; it also holds the local
 * database helper (read history), open from before setupViews until the screen is destroyed.
 */
public abstract class BaseKinedStatusBarActivity<P extends BasePresenter> extends BaseMvpActivity<P> {
    protected OttDBHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedValue value = new TypedValue();
            // resolveAttribute fails when the theme lacks colorPrimary, and the status bar then
            // keeps its default colour.
            if (getTheme().resolveAttribute(R.attr.colorPrimary, value, true)) {
                getWindow().setStatusBarColor(value.data);
            }
        }
    }

    @Override
    protected void beforeSetupViews() {
        dbHelper = OttDBHelper.factory(getApplicationContext());
        super.beforeSetupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dbHelper != null) {
            dbHelper.closeDB();
        }
    }
}
