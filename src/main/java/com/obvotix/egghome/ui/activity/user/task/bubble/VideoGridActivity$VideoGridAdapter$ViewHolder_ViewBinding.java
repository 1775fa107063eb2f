/*
 * Binds the grid-cell holder of VideoGridActivity's video adapter to a cell view. The constructor
 * looks up the thumbnail, the check panel, the check icon and the duration label, and unbind()
 * nulls those same four fields.
 */
package com.obvotix.egghome.ui.activity.user.task.bubble;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvotix.egghome.R;

public class VideoGridActivity$VideoGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VideoGridActivity.VideoGridAdapter.ViewHolder target;

  @UiThread
  public VideoGridActivity$VideoGridAdapter$ViewHolder_ViewBinding(
      VideoGridActivity.VideoGridAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the inflated item layout or has a different
    // view class, so the layout and these ids must change together.
    target.mThumbView = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'mThumbView'", ImageView.class);
    target.mThumbCheckPanel = Utils.findRequiredViewAsType(source, R.id.fl_thumb_check_panel, "field 'mThumbCheckPanel'", FrameLayout.class);
    target.imgCheck = Utils.findRequiredViewAsType(source, R.id.iv_thumb_check, "field 'imgCheck'", ImageView.class);
    target.duration_text = Utils.findRequiredViewAsType(source, R.id.duration_text, "field 'duration_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoGridActivity.VideoGridAdapter.ViewHolder target = this.target;
    // Because target is set to null here, calling unbind twice throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mThumbView = null;
    target.mThumbCheckPanel = null;
    target.imgCheck = null;
    target.duration_text = null;
  }
}
