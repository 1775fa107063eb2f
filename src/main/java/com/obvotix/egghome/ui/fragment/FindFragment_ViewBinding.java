/*
 * Connects FindFragment's fields and click handler to the views in its layout. The constructor
 * looks up the four container views by id and assigns them to the fragment's fields. It routes
 * clicks on the rule and invite buttons to onViewClicked through debouncing listeners, which
 * ignore rapid repeat taps. unbind clears those fields and listeners, and it may only be called
 * once.
 */
package com.obvotix.egghome.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvotix.egghome.R;

public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View btnRuleView;
  private View ivInviteView;

  @UiThread
  public FindFragment_ViewBinding(final FindFragment target, View source) {
    this.target = target;

    target.recTaskDay = Utils.findRequiredViewAsType(source, R.id.rec_task_day, "field 'recTaskDay'", RecyclerView.class);
    target.recTaskTime = Utils.findRequiredViewAsType(source, R.id.rec_task_time, "field 'recTaskTime'", RecyclerView.class);
    target.llTaskTime = Utils.findRequiredViewAsType(source, R.id.ll_task_time, "field 'llTaskTime'", LinearLayout.class);
    target.recTaskNew = Utils.findRequiredViewAsType(source, R.id.rec_task_new, "field 'recTaskNew'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_rule, "method 'onViewClicked'");
    btnRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_invite, "method 'onViewClicked'");
    ivInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindFragment target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recTaskDay = null;
    target.recTaskTime = null;
    target.llTaskTime = null;
    target.recTaskNew = null;

    // Removing the listeners drops the anonymous classes' reference to the fragment.
    btnRuleView.setOnClickListener(null);
    btnRuleView = null;
    ivInviteView.setOnClickListener(null);
    ivInviteView = null;
  }
}
