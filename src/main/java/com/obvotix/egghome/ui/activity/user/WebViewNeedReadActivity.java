/*
 * Shows an instruction page in a WebView and, once it has loaded, offers a button that opens the
 * matching task screen. start passes a title and an address as extras; setupViews reads them and
 * shows the loading state. loadUrl applies the app user agent and cookies before loading. The
 * page-finished listener switches to the content view and shows the button, whose handler picks a
 * task screen by comparing the address with three server paths.
 */
package com.obvotix.egghome.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.ui.activity.search.ComPositeSearchActivity;
import com.obvotix.egghome.ui.base.BaseActivity;
import com.obvotix.egghome.widget.BaseWebView;
import com.obvotix.egghome.widget.LoadDataLayout;

public class WebViewNeedReadActivity extends BaseActivity {
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.web)
	BaseWebView mWebView;
	@BindView(R.id.loadDataLayout)
	LoadDataLayout loadDataLayout;
	@BindView(R.id.tv_bt)
	TextView tvBt;

	public static final String BUNDLE_KEY_URL="url";
	private String mWebUrl;
	/**
	 * Packs the title under the "title" key and the address under BUNDLE_KEY_URL; setupViews reads
	 * them back with the same keys.
	 */
	public static void start(Context context,String title,String url) {
		Intent intent = new Intent(context, WebViewNeedReadActivity.class);
		intent.putExtra("title",title);
		intent.putExtra(BUNDLE_KEY_URL,url);
		context.startActivity(intent);
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_web_view_need_read;
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		mWebUrl=getIntent().getStringExtra(BUNDLE_KEY_URL);
		String title=getIntent().getStringExtra("title");
		initToolbar(toolbar, title);
		// 加载中
		setLoadDataStatus(LoadDataLayout.LOADING);

		loadUrl();
	}


	private void loadUrl() {
		// With an empty or missing address nothing is loaded, and the layout stays in the loading
		// state.
		if (!TextUtils.isEmpty(mWebUrl)) {
			// The app suffix is appended to the existing user agent and the cookie is synced for
			// this address, both before the load, so the first request carries them.
			mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + AppContext.getAppendUserUserAgent());
			AppContext.syncCookie(this, mWebUrl);
			mWebView.loadUrl(mWebUrl);
			mWebView.setOnPageFinshListener(new BaseWebView.OnPageFinshListener() {
				@Override
				public void finish() {
					// 显示内容
					setLoadDataStatus(LoadDataLayout.SUCCESS);
					// The button stays hidden until the page has finished loading.
					tvBt.setVisibility(View.VISIBLE);
				}

			});
		}
	}

	private void setLoadDataStatus(int status) {
		loadDataLayout.setStatus(status);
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
		super.onDestroy();
		if (mWebView != null) {
			// Detaches the WebView from its parent before clearing and destroying it.
			loadDataLayout.removeView(mWebView);
			mWebView.removeAllViews();
			mWebView.destroy();
		}
	}

	@OnClick(R.id.tv_bt)
	public void onViewClicked() {
		// Only an exact match with one of three server paths opens a task screen and closes this
		// one; any other address makes the click do nothing.
		if ((AppContext.USER_API_SERVER+"/document/search-task").equals(mWebUrl)) {
			ComPositeSearchActivity.start(this);
			finish();
		} else if ((AppContext.USER_API_SERVER+"/document/eastday").equals(mWebUrl)) {
			EastDayActivity.start(this);
			finish();
		} else if ((AppContext.USER_API_SERVER+"/document/todaylook").equals(mWebUrl)) {
			TodayLookActivity.start(this);
			finish();
		}
	}
}
