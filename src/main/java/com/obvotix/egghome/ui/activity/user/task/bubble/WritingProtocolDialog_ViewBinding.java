/*
 * Wires a WritingProtocolDialog to its layout. The constructor stores the dialog, fills its
 * textLayout field from the source view, and attaches debounced click listeners. The cancel button
 * goes to toBind() and the update button to updateBtn(view). unbind() undoes this once by clearing
 * the field and both listeners.
 */
package com.obvotix.egghome.ui.activity.user.task.bubble;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvotix.egghome.R;

public class WritingProtocolDialog_ViewBinding implements Unbinder {
  private WritingProtocolDialog target;

  private View cancelBtnView;

  private View updateBtnView;

  @UiThread
  public WritingProtocolDialog_ViewBinding(WritingProtocolDialog target, View source) {
    this.target = target;

    target.textLayout = Utils.findRequiredViewAsType(source, R.id.textLayout, "field 'textLayout'", LinearLayout.class);
    View view;
    // Despite its id, the cancel button is routed to toBind(), and toBind receives no view
    // argument, unlike updateBtn.
    view = Utils.findRequiredView(source, R.id.cancelBtn, "method 'toBind'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toBind();
      }
    });
    view = Utils.findRequiredView(source, R.id.updateBtn, "method 'updateBtn'");
    updateBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.updateBtn(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WritingProtocolDialog target = this.target;
    // A null target marks bindings that were already released, so a second unbind throws instead
    // of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textLayout = null;

    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    updateBtnView.setOnClickListener(null);
    updateBtnView = null;
  }
}
