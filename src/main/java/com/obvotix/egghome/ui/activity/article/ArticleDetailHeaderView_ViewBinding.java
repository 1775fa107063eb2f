/*
 * Connects the header view's annotated fields to the views in its layout, looking each one up by
 * id and casting it to the declared type. Both vote buttons are wired to the view's onClick
 * handler through a listener that suppresses rapid repeated clicks. unbind clears every bound
 * field and both click listeners. A second call to unbind throws.
 */
package com.obvotix.egghome.ui.activity.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvotix.egghome.R;
import com.obvotix.egghome.widget.BaseWebView;
import com.obvotix.egghome.widget.IconButton;

public class ArticleDetailHeaderView_ViewBinding implements Unbinder {
    /**
     * Holds the bound view until unbind; null afterwards marks the bindings as cleared.
     */
    private ArticleDetailHeaderView target;

    /**
     * Kept so unbind can remove the click listeners that were set in the constructor.
     */
    private View likeClickView;
    private View unlikeClickView;

    @UiThread
    public ArticleDetailHeaderView_ViewBinding(ArticleDetailHeaderView target) {
        // The header view is itself the root of the inflated layout, so it serves as both the
        // target and the view searched for ids.
        this(target, target);
    }

    @UiThread
    public ArticleDetailHeaderView_ViewBinding(final ArticleDetailHeaderView target, View source) {
        this.target = target;

        target.mLLBase = Utils.findRequiredViewAsType(source, R.id.ll_base, "field 'mLLBase'", LinearLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", BaseWebView.class);
        // Throws if the id is missing; the message names both the field and the click method that
        // need this view.
        View view = Utils.findRequiredView(source, R.id.ib_like, "field 'mLikeBtn' and method 'onClick'");
        target.mLikeBtn = Utils.castView(view, R.id.ib_like, "field 'mLikeBtn'", IconButton.class);
        likeClickView = view;
        // Each tap is passed to the header's onClick, which switches on the view id to choose the
        // vote type.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.ib_unlike, "field 'mUnlikeBtn' and method 'onClick'");
        target.mUnlikeBtn = Utils.castView(view, R.id.ib_unlike, "field 'mUnlikeBtn'", IconButton.class);
        unlikeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mRecView = Utils.findRequiredViewAsType(source, R.id.recView, "field 'mRecView'", RecyclerView.class);
        target.container =   Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'container'", FrameLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleDetailHeaderView target = this.target;
        // A second unbind fails loudly instead of silently clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLLBase = null;
        target.mWebView = null;
        target.mLikeBtn = null;
        target.mUnlikeBtn = null;
        target.mRecView = null;
        target.container = null;

        // Removing the listeners drops their references to the header view, so the buttons no
        // longer call into it.
        likeClickView.setOnClickListener(null);
        likeClickView = null;
        unlikeClickView.setOnClickListener(null);
        unlikeClickView = null;
    }
}
