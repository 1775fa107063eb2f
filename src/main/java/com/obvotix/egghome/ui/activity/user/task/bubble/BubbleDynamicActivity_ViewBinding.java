package com.obvotix.egghome.ui.activity.user.task.bubble;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvotix.egghome.R;
import com.obvotix.egghome.widget.LoadDataLayout;

/**
 * Binds BubbleDynamicActivity's annotated fields to views found under a root view and wires the
 * three click targets to its handler methods. The constructor does all lookups at once. unbind
 * clears the fields, removes the listeners and may run only once.
 */
public class BubbleDynamicActivity_ViewBinding implements Unbinder {
  private BubbleDynamicActivity target;

  private View tvMyView;
  private View tvNotificationView;
  private View ivBackView;

  @UiThread
  public BubbleDynamicActivity_ViewBinding(BubbleDynamicActivity target) {
    // Uses the window's decor view as the root, so the lookups cover the whole content the
    // activity has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BubbleDynamicActivity_ViewBinding(final BubbleDynamicActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view has another type,
    // so a layout change that drops one of these ids fails here.
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.llDestinaiton = Utils.findRequiredViewAsType(source, R.id.ll_destinaiton, "field 'llDestinaiton'", LinearLayout.class);
    target.llOther = Utils.findRequiredViewAsType(source, R.id.ll_other, "field 'llOther'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.tv_my, "field 'tvMy' and method 'onMyClicked'");
    target.tvMy = Utils.castView(view, R.id.tv_my, "field 'tvMy'", TextView.class);
    // Kept so unbind can later remove the listener from this exact view.
    tvMyView = view;
    // The debouncing listener ignores a second tap that arrives before the first has been reset,
    // so a quick double tap calls onMyClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_notification, "field 'tvNotification' and method 'onNotificationClicked'");
    target.tvNotification = Utils.castView(view, R.id.tv_notification, "field 'tvNotification'", TextView.class);
    tvNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotificationClicked();
      }
    });
    target.commentRec = Utils.findRequiredViewAsType(source, R.id.commentRec, "field 'commentRec'", RecyclerView.class);
    target.loadDataLayout = Utils.findRequiredViewAsType(source, R.id.loadDataLayout, "field 'loadDataLayout'", LoadDataLayout.class);
    // The back view has no field on the activity; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BubbleDynamicActivity target = this.target;
    // A second call throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.llDestinaiton = null;
    target.llOther = null;
    target.tvName = null;
    target.tvMy = null;
    target.tvNotification = null;
    target.commentRec = null;
    target.loadDataLayout = null;

    // Removing the listeners drops their hold on the activity along with the stored view
    // references.
    tvMyView.setOnClickListener(null);
    tvMyView = null;
    tvNotificationView.setOnClickListener(null);
    tvNotificationView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
