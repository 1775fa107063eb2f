/*
 * Shows a TripatiteWebView, inflated from a header layout, that loads the PostData URL with
 * JavaScript and network images enabled. The constructor inflates and binds the views before it
 * configures the web view, because the bound fields stay null until ButterKnife.bind runs. Two
 * page-finish callbacks from the web view are passed on to listeners that the host sets: the first
 * at most once per view lifetime, the second on every call. The host forwards its own onPause,
 * onResume and onDestroy here so the web view follows that lifecycle.
 */
package com.obvotix.egghome.ui.activity.article;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvotix.egghome.R;
import com.obvotix.egghome.api.response.model.PostData;
import com.obvotix.egghome.widget.TripatiteWebView;

public class TripatiteWebHeadView extends FrameLayout {

    @BindView(R.id.ad_container)
    FrameLayout container;

    @BindView(R.id.ll_base)
    LinearLayout mLLBase;
    @BindView(R.id.webView)
    TripatiteWebView mWebView;

    private Context mContext;

    /**
     * Latches on the first finish callback so OnPageFinishListener fires once; onDestroy clears it
     * again.
     */
    private boolean isLoadDone = false;
    private PostData mPostData;
    public OnPageFinishListener onPageFinishListener;
    public OnPageFinishedListener onPageFinishedListener;

    public interface OnPageFinishListener {
        void onFinish();
    }

    public interface OnPageFinishedListener {
        void onFinish();
    }


    /**
     * Both listeners should be set before the page finishes loading, since the forwarding
     * callbacks call them directly.
     */
    public TripatiteWebHeadView(@NonNull Context context, @NonNull PostData postData) {
        super(context);
        mContext = context;
        mPostData = postData;
        initView();
        initWebView();
        initData();
    }

    private void initView() {
        inflate(mContext, R.layout.header_tirpartite_detail, this);
        ButterKnife.bind(this);
    }

    private void initWebView() {
        mWebView.loadUrl(mPostData.getUrl());
        // The mixed-content setting exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBlockNetworkImage(false);

        mWebView.setOnPageFinshListener(new TripatiteWebView.OnPageFinshListener() {
            @Override
            public void finish() {
                if (!isLoadDone) {
                    isLoadDone = true;
                    onPageFinishListener.onFinish();
                }
            }
        });
        // Unlike the listener above, this one is passed on every time, with no latch.
        mWebView.setOnPageFinshedListener(new TripatiteWebView.OnPageFinishedListener() {
            @Override
            public void finish() {
                onPageFinishedListener.onFinish();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initData() {

    }

    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    /**
     * Detaches the web view from its parent before destroying it, so the layout no longer holds
     * the destroyed view.
     */
    public void onDestroy() {
        if (mWebView != null) {
            mLLBase.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        isLoadDone = false;
    }

    public void setOnPageFinishListener(OnPageFinishListener onPageFinishListener) {
        this.onPageFinishListener = onPageFinishListener;
    }

    public void setOnPageFinishedListener(OnPageFinishedListener listener) {
        this.onPageFinishedListener = listener;
    }
}
