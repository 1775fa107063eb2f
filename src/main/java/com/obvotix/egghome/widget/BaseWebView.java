/*
 * Sets itself up in both constructors: it turns on JavaScript and DOM storage and installs a
 * WebViewClient whose onPageFinished forwards to an optional listener. Because a WebViewClient is
 * set, links load inside this view rather than opening a browser.
 */
package com.obvotix.egghome.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView with JavaScript and DOM storage on that opens links in itself and reports when a page
 * has finished loading.
 */
public class BaseWebView extends WebView {
    private OnPageFinshListener onPageFinshListener;

    public BaseWebView(Context context) {
        super(context);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        if (isInEditMode()) {
            return;
        }
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // Calling setWebViewClient again later replaces this client and drops the page-finished
        // callback.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The listener may be unset. onPageFinished can fire more than once for one
                // navigation, for example on redirects.
                if (onPageFinshListener != null) {
                    onPageFinshListener.finish();
                }
            }
        });
    }

    public void setOnPageFinshListener(OnPageFinshListener onPageFinshListener) {
        this.onPageFinshListener = onPageFinshListener;
    }

    /**
     * Called on the main thread each time a page finishes loading.
     */
    public interface OnPageFinshListener {
        void finish();
    }
}
