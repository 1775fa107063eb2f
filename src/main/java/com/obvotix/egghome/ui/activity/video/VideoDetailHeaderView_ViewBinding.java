/*
 * Binds VideoDetailHeaderView's annotated fields to views found by id under a source view. It
 * sends clicks on the like button and the two share buttons to the target's onClick. unbind clears
 * those fields and detaches the click listeners, and it may run only once.
 */
package com.obvotix.egghome.ui.activity.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvotix.egghome.R;

public class VideoDetailHeaderView_ViewBinding implements Unbinder {
  private VideoDetailHeaderView target;

  /**
   * The three clickable views are kept so unbind can detach their listeners.
   */
  private View view2131755570;

  private View view2131755572;

  private View view2131755573;

  @UiThread
  public VideoDetailHeaderView_ViewBinding(VideoDetailHeaderView target) {
    // The header view is its own source, since its layout is inflated into itself.
    this(target, target);
  }

  @UiThread
  public VideoDetailHeaderView_ViewBinding(final VideoDetailHeaderView target, View source) {
    this.target = target;

    View view;
    target.mRecView = Utils.findRequiredViewAsType(source, R.id.recView, "field 'mRecView'", RecyclerView.class);
    target.mVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_videoTitle, "field 'mVideoTitle'", TextView.class);
    target.mPlayCount = Utils.findRequiredViewAsType(source, R.id.tv_playCount, "field 'mPlayCount'", TextView.class);
    // Throws if the id is missing, and the message names the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.btn_like, "field 'mBtnLike' and method 'onClick'");
    target.mBtnLike = Utils.castView(view, R.id.btn_like, "field 'mBtnLike'", LinearLayout.class);
    view2131755570 = view;
    // The debouncing listener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'mIvLike'", ImageView.class);
    target.mTvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'mTvLike'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'container'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_share_timeline, "method 'onClick'");
    view2131755572 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_friend, "method 'onClick'");
    view2131755573 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailHeaderView target = this.target;
    // A second unbind throws, because the target reference was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecView = null;
    target.mVideoTitle = null;
    target.mPlayCount = null;
    target.mBtnLike = null;
    target.mIvLike = null;
    target.mTvLike = null;
    target.container = null;

    // Removing the listeners stops the views from keeping the header reachable through the target.
    view2131755570.setOnClickListener(null);
    view2131755570 = null;
    view2131755572.setOnClickListener(null);
    view2131755572 = null;
    view2131755573.setOnClickListener(null);
    view2131755573 = null;
  }
}
