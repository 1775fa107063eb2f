/*
 * Binds the fragment's swipe-refresh layout, list and load-state layout to their fields by view
 * id, failing with an exception that names the field if a view is missing or has another type.
 * unbind clears the three fields along with its own target, so a second call throws.
 */
package com.obvotix.egghome.ui.fragment.bubble;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvotix.egghome.R;
import com.obvotix.egghome.widget.LoadDataLayout;

public class BubbleListFragment_ViewBinding implements Unbinder {
  private BubbleListFragment target;

  @UiThread
  public BubbleListFragment_ViewBinding(BubbleListFragment target, View source) {
    this.target = target;

    target.mSrl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSrl'", SwipeRefreshLayout.class);
    target.mRecView = Utils.findRequiredViewAsType(source, R.id.recView, "field 'mRecView'", RecyclerView.class);
    target.loadDataLayout = Utils.findRequiredViewAsType(source, R.id.loadDataLayout, "field 'loadDataLayout'", LoadDataLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BubbleListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSrl = null;
    target.mRecView = null;
    target.loadDataLayout = null;
  }
}
