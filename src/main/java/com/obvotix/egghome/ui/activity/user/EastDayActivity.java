/*
 * Opens the news page in MyWebView and starts a 60-second interval once the page first reaches
 * full progress. The scroll listener counts separate downward scrolls into times, and each tick
 * asks for the reward when times is at least 3. Only a reward answer through showEastDayProfit
 * sets the count back to zero.
 */
package com.obvotix.egghome.ui.activity.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.user.task.EastDayPresenter;
import com.obvotix.egghome.api.view.user.task.EastDayView;
import com.obvotix.egghome.ui.base.BaseMvpActivity;
import com.obvotix.egghome.widget.MyLoadingView;
import com.obvotix.egghome.widget.MyWebView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 东方头条阅读任务: a news page; each minute in which the reader scrolled down at least three times
 * earns the reading reward.
 */
public class EastDayActivity extends BaseMvpActivity<EastDayPresenter> implements EastDayView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.loading_view)
    MyLoadingView loadingView;
    @BindView(R.id.webView)
    MyWebView mWebView;

    /** Scrolls down since the last reward. */
    private int times = 0;
    /**
     * Time of the last scroll event in either direction, used to merge a steady scroll into a
     * single count.
     */
    private long lastScrollTime;
    /**
     * Null until the first full load; once set, it keeps later loads from starting a second
     * interval.
     */
    private Subscription timer;

    public static void start(Context context) {
        context.startActivity(new Intent(context, EastDayActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_east_day;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void setupViews(Bundle savedInstanceState) {
        initToolbar(toolbar, "");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A failed load hides the spinner but starts no timer, so no reward can be asked
                // for.
                loadingView.setVisibility(View.GONE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress can reach 100 on every page loaded in this view; startProfitTimer
                // ignores every call after the first.
                if (newProgress == 100) {
                    loadingView.setVisibility(View.GONE);
                    startProfitTimer();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title)) {
                    mToolbarTitle.setText(title);
                }
            }
        });
        mWebView.setOnScrollChangeListener(new MyWebView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Scrolls closer than 200 ms together count as one.
                long now = System.currentTimeMillis();
                // A move down of more than 5 px counts. lastScrollTime is updated on every event,
                // upward ones included, so a fling whose events come 50 ms apart counts once; only
                // a pause of 200 ms or more starts a new count.
                if (t - oldt > 5 && now - lastScrollTime >= 200) {
                    times++;
                }
                lastScrollTime = now;
            }

            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {
            }

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {
            }
        });
        mWebView.loadUrl(AppContext.USER_API_SERVER + "/document/eastday-news");
    }

    private void startProfitTimer() {
        if (timer != null) {
            return;
        }
        // onBackpressureDrop lets ticks be skipped rather than queued if the main thread falls
        // behind, and observeOn moves the check onto the main thread, where times is written.
        timer = Observable.interval(60, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Scrolls made before the timer started also count towards the first tick.
                        // E.g. 4 counted scrolls by the first tick send one request; once the
                        // answer comes, times is 0 again and the next minute needs three new
                        // scrolls.
                        if (times >= 3) {
                            presenter.getEastDayProfit();
                        }
                    }
                });
    }

    @Override
    public void showEastDayProfit(Object data) {
        // Any answer here resets the count, whatever data holds. A request that never reaches this
        // callback leaves times as it was, so the next tick asks again.
        times = 0;
    }

    @Override
    protected EastDayPresenter createPresenter() {
        return new EastDayPresenter(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the interval before the web view is destroyed, so no tick asks for a reward after
        // the screen is gone.
        if (timer != null && !timer.isUnsubscribed()) {
            timer.unsubscribe();
        }
        mWebView.destroy();
        super.onDestroy();
    }
}
