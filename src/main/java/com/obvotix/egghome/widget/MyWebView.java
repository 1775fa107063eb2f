/*
 * WebView that sorts each scroll into page end, page top or ordinary scroll, and calls exactly one
 * listener method for it. Nothing is reported until a listener is set.
 */
package com.obvotix.egghome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that tells its listener whether a scroll reached the page's top, its end, or neither.
 */
public class MyWebView extends WebView {
    private OnScrollChangeListener onScrollChangeListener;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.onScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener == null) {
            return;
        }
        // Scales the content height by density to compare it with view pixels: 1000 at density 3
        // gives 3000 px.
        float contentHeight = getContentHeight() * getResources().getDisplayMetrics().density;
        // End is checked first, with one pixel of slack. A page shorter than the view therefore
        // reports end even at t == 0, never top. With height 800 and content 3000, any t of 2199
        // or more counts as end.
        if (getHeight() + t >= contentHeight - 1) {
            onScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        } else if (t == 0) {
            onScrollChangeListener.onPageTop(l, t, oldl, oldt);
        } else {
            onScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Receives each scroll of the page, as positions in pixels.
     */
    public interface OnScrollChangeListener {
        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
