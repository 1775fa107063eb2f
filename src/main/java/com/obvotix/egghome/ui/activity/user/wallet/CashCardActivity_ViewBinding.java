/*
 * Binds CashCardActivity's toolbar, three text views and two recycler views from a source view,
 * and sends debounced clicks on btn_invite_friend to onViewClicked(). The one-argument constructor
 * searches the window's decor view, so the activity's layout must already be set. unbind() can run
 * once: it nulls every bound field and removes the listener.
 */
package com.obvotix.egghome.ui.activity.user.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvotix.egghome.R;

public class CashCardActivity_ViewBinding implements Unbinder {
  private CashCardActivity target;

  private View inviteFriendView;

  @UiThread
  public CashCardActivity_ViewBinding(CashCardActivity target) {
    // Delegates with the decor view, so ids are looked up across the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashCardActivity_ViewBinding(final CashCardActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvCash = Utils.findRequiredViewAsType(source, R.id.tv_cash, "field 'tvCash'", TextView.class);
    target.tvWechatInfo = Utils.findRequiredViewAsType(source, R.id.tv_wechat_info, "field 'tvWechatInfo'", TextView.class);
    target.tvZfbInfo = Utils.findRequiredViewAsType(source, R.id.tv_zfb_info, "field 'tvZfbInfo'", TextView.class);
    target.recWeChat = Utils.findRequiredViewAsType(source, R.id.recWeChat, "field 'recWeChat'", RecyclerView.class);
    target.recZFB = Utils.findRequiredViewAsType(source, R.id.recZFB, "field 'recZFB'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_invite_friend, "method 'onViewClicked'");
    inviteFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CashCardActivity target = this.target;
    // The target field doubles as the bound flag; null means unbind already ran, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvCash = null;
    target.tvWechatInfo = null;
    target.tvZfbInfo = null;
    target.recWeChat = null;
    target.recZFB = null;

    // The listener is removed too, because it keeps a reference to the activity.
    inviteFriendView.setOnClickListener(null);
    inviteFriendView = null;
  }
}
