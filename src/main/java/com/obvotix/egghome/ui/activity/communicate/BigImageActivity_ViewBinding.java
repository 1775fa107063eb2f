/*
 * Binds BigImageActivity's ll and ivPic views from the window's decor view and sends clicks on ll
 * to onViewClicked through a debouncing listener. The ll view is kept so that unbind can remove
 * that click listener after nulling the fields; calling unbind twice throws IllegalStateException.
 */
package com.obvotix.egghome.ui.activity.communicate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvotix.egghome.R;
import com.obvotix.egghome.widget.SmoothImageView;

public class BigImageActivity_ViewBinding implements Unbinder {
  private BigImageActivity target;

  private View llView;

  @UiThread
  public BigImageActivity_ViewBinding(BigImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BigImageActivity_ViewBinding(final BigImageActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click binding, and castView then checks its type.
    view = Utils.findRequiredView(source, R.id.ll, "field 'll' and method 'onViewClicked'");
    target.ll = Utils.castView(view, R.id.ll, "field 'll'", LinearLayout.class);
    llView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", SmoothImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BigImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll = null;
    target.ivPic = null;

    // Removing the listener stops clicks from reaching the activity after unbinding.
    llView.setOnClickListener(null);
    llView = null;
  }
}
