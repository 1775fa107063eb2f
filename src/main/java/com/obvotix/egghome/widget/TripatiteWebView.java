/*
 * A WebView subclass configures its settings once in init: JavaScript and DOM storage on, wide
 * viewport with overview mode, zoom off, file access off, mixed content in compatibility mode on
 * Lollipop and later, and caching off. It installs its own WebViewClient, which lets every URL
 * load in place, stops the load on any SSL error and reports page finish to onPageFinshedListener.
 * Its WebChromeClient reports progress reaching 100 to onPageFinshListener. Both callbacks call
 * their listeners with no null check, so callers must set both listeners before loading a page.
 */
package com.obvotix.egghome.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class TripatiteWebView extends WebView {

    public TripatiteWebView(Context context) {
        this(context, null);
    }

    public TripatiteWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TripatiteWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // Skips setup in the layout editor preview, where the settings and clients are not needed.
        if (isInEditMode()) {
            return;
        }
        WebSettings settings = getSettings();
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setDomStorageEnabled(true);                        // 开启DOM缓存，关闭的话H5自身的一些操作是无效的
        settings.setJavaScriptEnabled(true);                        //允许使用js
        settings.setUseWideViewPort(true);                          //调整到适合webview大小
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);    //设置缓存模式-----默认模式
        settings.setAllowFileAccess(false);                 //禁止访问文件
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setLoadsImagesAutomatically(true);         //支持自动加载图片
        settings.setDefaultTextEncodingName("utf-8");       //设置编码格式
        // This second cache-mode call overrides the LOAD_DEFAULT set above, so the effective mode
        // is LOAD_NO_CACHE.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);     //设置缓存模式-----不使用缓存
        settings.setAppCacheEnabled(true);                  //开启Application Caches功能
        settings.setDatabaseEnabled(true);                  //开启数据库存储
        // The client fields already hold their objects here, because Java runs field initializers
        // right after super returns and before init is called from the constructor body.
        setWebViewClient(mWebViewClient);
        setWebChromeClient(mWebChromeClient);
    }

    public OnPageFinshListener onPageFinshListener;
    public OnPageFinishedListener onPageFinshedListener;

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("url----", url);
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {//设置结束加载函数
            super.onPageFinished(view, url);
            // Notifies the OnPageFinishedListener, which is separate from the progress-based
            // listener below; both can fire for the same page.
            onPageFinshedListener.finish();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancels on every certificate error, with no case where the page goes on loading.
            handler.cancel();  // 证书无效时中止加载
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only the exact value 100 counts as finished, so lower progress values are ignored.
            if (newProgress == 100) {
                onPageFinshListener.finish();
            }
        }
    };

    public void setOnPageFinshListener(OnPageFinshListener onPageFinshListener) {
        this.onPageFinshListener = onPageFinshListener;
    }

    public void setOnPageFinshedListener(OnPageFinishedListener onPageFinshedListener) {
        this.onPageFinshedListener = onPageFinshedListener;
    }

    /**
     * Two separate interfaces with the same finish method let the progress-based and the
     * onPageFinished-based notifications be handled by different objects.
     */
    public interface OnPageFinshListener {
        public void finish();
    }

    public interface OnPageFinishedListener {
        public void finish();
    }
}
