/*
 * Opens a web page in its own screen: start packs the title and address into the intent, and
 * setupViews reads them back after BaseActivity has bound the toolbar and web view. The page loads
 * only for a non-null, non-empty address. Before loading, the app's suffix is added to the user
 * agent and AppContext.syncCookie is called for that address. The lifecycle overrides pass pause,
 * resume and destroy on to the web view.
 */
package com.obvotix.egghome.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import butterknife.BindView;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.ui.base.BaseActivity;
import com.obvotix.egghome.widget.BaseWebView;

/**
 * Shows a web page under a toolbar with the given title; the session cookies go with it.
 */
public class WebViewActivity extends BaseActivity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.web_view)
    BaseWebView mWebView;

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        // NEW_TASK lets callers start this screen from a context that is not an activity, such as
        // the application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        initToolbar(toolbar, title == null ? "" : title);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString()
                    + AppContext.getAppendUserUserAgent());
            // Runs before loadUrl, so whatever it sets up is already in place for the first
            // request.
            AppContext.syncCookie(this, url);
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mWebView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
