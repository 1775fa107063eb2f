/*
 * FrameLayout that switches between its own children and a notice view, chosen by a status code.
 * setStatus builds the notice, a spinner above a text, on first use and adds it as the last child
 * filling the frame. It then hides or shows every other child and picks the spinner and text for
 * the code. Nothing is built until setStatus is first called, so until then only the children
 * show.
 */
package com.obvotix.egghome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Frame around a screen's content that shows either the content or a loading, empty, error or
 * no-network notice, by status code. A tap on a notice goes to this layout's click listener.
 */
public class LoadDataLayout extends FrameLayout {
    public static final int LOADING = 10;
    public static final int SUCCESS = 11;
    public static final int EMPTY = 12;
    public static final int ERROR = 13;
    public static final int NO_NETWORK = 14;

    private LinearLayout stateView;
    private ProgressBar progressBar;
    private TextView stateText;
    /**
     * Starts as SUCCESS, matching a frame whose children are visible before setStatus is ever
     * called.
     */
    private int status = SUCCESS;

    public LoadDataLayout(Context context) {
        super(context);
    }

    public LoadDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadDataLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getStatus() {
        return status;
    }

    /**
     * Shows the content for SUCCESS and the matching notice over hidden content otherwise.
     */
    public void setStatus(int status) {
        this.status = status;
        if (stateView == null) {
            // Built only once; later calls reuse the same views, so the notice is never added
            // twice.
            buildStateView();
        }
        boolean content = status == SUCCESS;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != stateView) {
                // INVISIBLE rather than GONE keeps the content in layout while it is hidden behind
                // the notice.
                child.setVisibility(content ? VISIBLE : INVISIBLE);
            }
        }
        stateView.setVisibility(content ? GONE : VISIBLE);
        // The spinner shows only for LOADING; EMPTY, ERROR and NO_NETWORK show text alone.
        progressBar.setVisibility(status == LOADING ? VISIBLE : GONE);
        stateText.setText(textFor(status));
    }

    private static String textFor(int status) {
        switch (status) {
            case LOADING:
                return "加载中...";
            case EMPTY:
                return "暂无数据";
            case NO_NETWORK:
                return "网络不可用，点击重试";
            // ERROR and any unknown code, such as 99, get the retry text. SUCCESS also lands here,
            // but the notice is hidden then.
            default:
                return "加载失败，点击重试";
        }
    }

    private void buildStateView() {
        Context context = getContext();
        stateView = new LinearLayout(context);
        stateView.setOrientation(LinearLayout.VERTICAL);
        stateView.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        stateView.addView(progressBar);
        stateText = new TextView(context);
        stateText.setGravity(Gravity.CENTER);
        stateView.addView(stateText);
        // Added last, so it draws above the other children.
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
