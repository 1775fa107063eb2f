/*
 * Finds the three views that TripatiteWebHeadView declares with @BindView and assigns them to its
 * fields. Utils.findRequiredViewAsType fails if an id is missing or has the wrong type. unbind
 * nulls those fields and can succeed only once; a second call throws IllegalStateException.
 */
package com.obvotix.egghome.ui.activity.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvotix.egghome.R;
import com.obvotix.egghome.widget.TripatiteWebView;

public class TripatiteWebHeadView_ViewBinding implements Unbinder {
  private TripatiteWebHeadView target;

  @UiThread
  public TripatiteWebHeadView_ViewBinding(TripatiteWebHeadView target) {
    // The view acts as its own source, so ids are searched among its own children.
    this(target, target);
  }

  @UiThread
  public TripatiteWebHeadView_ViewBinding(TripatiteWebHeadView target, View source) {
    this.target = target;

    target.mLLBase = Utils.findRequiredViewAsType(source, R.id.ll_base, "field 'mLLBase'", LinearLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", TripatiteWebView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TripatiteWebHeadView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLLBase = null;
    target.mWebView = null;
    target.container = null;
  }
}
