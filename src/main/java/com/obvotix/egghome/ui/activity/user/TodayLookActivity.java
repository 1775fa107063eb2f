/*
 * Shows a full-screen web page in a WebView and rewards the user for reading it. setupViews builds
 * a page address from device details, loads it and counts qualifying downward scrolls in times.
 * When the first page finishes loading, getProfit starts a 60-second repeating timer; each tick
 * with three or more counted scrolls asks the presenter for the reward, and showTodayLookProfit
 * sets the count back to zero. onDestroy stops the timer.
 */
package com.obvotix.egghome.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.user.task.TodayLookPresenter;
import com.obvotix.egghome.api.view.user.task.TodayLookView;
import com.obvotix.egghome.ui.base.BaseMvpActivity;
import com.obvotix.egghome.utils.DeviceUtil;
import com.obvotix.egghome.widget.MyLoadingView;
import com.obvotix.egghome.widget.MyWebView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 今日必看
 */
public class TodayLookActivity extends BaseMvpActivity<TodayLookPresenter> implements TodayLookView{
    //标题栏
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    //页面标题
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    //页面载入
    @BindView(R.id.loading_view)
    MyLoadingView loadingView;
    //webview
    @BindView(R.id.webView)
    MyWebView mWebView;

    /**
     * Count of downward scrolls since the last reward; read by each timer tick and cleared by
     * showTodayLookProfit.
     */
    private int times = 0;
    /**
     * Time in milliseconds of the previous scroll callback, used to ignore scroll events that come
     * in quick bursts.
     */
    private long lastScrollTime;
    /**
     * Set once by getProfit and left non-null, so later page loads do not start a second timer;
     * unsubscribed in onDestroy.
     */
    private Subscription timer;

    /**
     * Starts this screen from any Context without extras; nothing is passed to it.
     */
    public static void start(Context context){
        Intent intent = new Intent(context,TodayLookActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_today_look;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Passes an empty title; onReceivedTitle fills it in from the page.
        initToolbar(toolbar, "");
        initWebView();
    }

    /**
     * 设置webView
     */
    private void initWebView() {
        int media = 149;
        int submedia = 211;

        String osv = DeviceUtil.getOSRelease();
        String imei = DeviceUtil.getIMEI(this);
        String anid = DeviceUtil.getDeviceAndroidId(this);
        String mac = DeviceUtil.getWifiMac(this);
        String make = android.os.Build.BRAND;
        String model = DeviceUtil.getDeviceName();
        int sw = DeviceUtil.getDeviceWidth(this);
        int sh = DeviceUtil.getDeviceHeight(this);
        int devicetype = 1;
        // Reports 2 for tablets and 1 otherwise.
        if (DeviceUtil.isPad(this)) {
            devicetype = 2;
        } else {
            devicetype = 1;
        }
        int conn = 0;
        int carrier = DeviceUtil.getProvidersName(this);

        // Values are joined in as they are, with no URL encoding, so a value containing spaces or
        // & goes into the query unchanged.
        String url = "https://viaweb.cn/bd/news/home?media=" + media + "&submedia=" + submedia + "&anid=" + anid + "&sh=" + sh + "&mac=" + mac +
                "&devicetype=" + devicetype + "&imei=" + imei + "&osv=" + osv + "&conn=" + conn + "&make=" + make + "&sw=" + sw + "&carrier=" +
                carrier + "&model=" + model;

        mWebView.loadUrl(url);
        // The settings and clients are applied right after loadUrl is called, on the main thread,
        // before the page can report progress.
        initSettings();

        mWebView.setOnScrollChangeListener(new MyWebView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                long currentTime = System.currentTimeMillis();
                // Because lastScrollTime is updated on every callback, valid means at least 200 ms
                // passed since the previous callback, not since the last counted scroll. For
                // example, callbacks at 0 ms and 150 ms give an invalid second event, while a
                // later one at 400 ms is valid.
                boolean valid = currentTime - lastScrollTime >= 200;
                lastScrollTime = currentTime;

                // Counts only downward moves of more than 5 px, and only when the previous offset
                // was not the top (oldt 0). For example, oldt 390 to t 400 after a pause counts;
                // 390 to 393 does not.
                if (oldt != 0 && t - oldt > 5 && valid) {
                    times++;
                    lastScrollTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {
            }

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {
            }
        });
    }

    /**
     * 设置WebViewSettings
     */
    private void initSettings() {
        WebSettings webSettings = mWebView.getSettings();

        //设置字体
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        //支持DOM storage
        webSettings.setDomStorageEnabled(true);
        //支持Javascript
        webSettings.setJavaScriptEnabled(true);
        //设置支持WideViewport
        webSettings.setUseWideViewPort(true);
        //缩放至屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        //不支持缩放
        webSettings.setSupportZoom(false);
        //隐藏WebView缩放的按钮
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        //是否需要手动开启图片加载
        webSettings.setBlockNetworkImage(false);
        //5.0以上需要设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置是否能够访问文件
        webSettings.setAllowFileAccess(false);
        //是否允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        //是否自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //开启应用缓存
        webSettings.setAppCacheEnabled(true);
        //开启数据库存储
        webSettings.setDatabaseEnabled(true);

        // Both clients refer to views bound by BindView, so they are attached only after
        // setupViews runs.
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
    }

    private WebViewClient mWebViewClient = new WebViewClient(){
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Keeps link navigation inside this WebView instead of handing it to another app.
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("Info", url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancels the load on any certificate error, so such pages do not display.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Hides the spinner on a load error so it does not stay on screen; this callback
            // exists only on API 23 and newer.
            loadingView.setVisibility(View.GONE);
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress can reach 100 more than once, for example after following a link; getProfit
            // ignores calls once the timer exists.
            if (newProgress == 100) {
                loadingView.setVisibility(View.GONE);
                getProfit();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Keeps the previous toolbar title when the page reports an empty or null title.
            if (!TextUtils.isEmpty(title)) {
                mToolbarTitle.setText(title);
            }
        }
    };

    private void getProfit(){
        // Guard ensures only one timer exists for the life of the activity.
        if(timer == null){
            // The first tick fires 60 seconds after start; onBackpressureDrop discards ticks the
            // main thread has not yet taken, so a delayed thread does not get a burst of them.
            timer = Observable.interval(60, TimeUnit.SECONDS)
                    .onBackpressureDrop()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            // Each tick asks for the reward only with three or more counted
                            // scrolls; the count stays until showTodayLookProfit clears it, so
                            // later ticks request again if no result arrives.
                            if(times >= 3){
                                presenter.getTodayLookProfit();
                            }
                        }
                    });
        }
    }

    @Override
    protected TodayLookPresenter createPresenter() {
        return new TodayLookPresenter(this);
    }

    @Override
    public void showTodayLookProfit(Object result) {
        // Clears the scroll count once the reward result arrives, so the next request needs three
        // new scrolls.
        times = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so it no longer calls the presenter after the screen is gone; timer is
        // null if no page ever reached 100 percent.
        if(timer != null && !timer.isUnsubscribed()){
            timer.unsubscribe();
        }
    }
}
