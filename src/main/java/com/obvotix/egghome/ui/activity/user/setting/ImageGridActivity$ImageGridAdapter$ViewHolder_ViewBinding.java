/*
 * Binds one image-grid cell's holder to its views. The constructor looks up the thumbnail, the
 * check panel and the check mark by id inside the inflated cell, and fails if any of them is
 * missing or has the wrong type. unbind() nulls those same fields. It may run only once: it clears
 * its target first, so a second call finds null and throws.
 */
package com.obvotix.egghome.ui.activity.user.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvotix.egghome.R;

public class ImageGridActivity$ImageGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ImageGridActivity.ImageGridAdapter.ViewHolder target;

  @UiThread
  public ImageGridActivity$ImageGridAdapter$ViewHolder_ViewBinding(ImageGridActivity.ImageGridAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mThumbView = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'mThumbView'", ImageView.class);
    target.mThumbCheckPanel = Utils.findRequiredViewAsType(source, R.id.fl_thumb_check_panel, "field 'mThumbCheckPanel'", FrameLayout.class);
    target.imgCheck = Utils.findRequiredViewAsType(source, R.id.iv_thumb_check, "field 'imgCheck'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageGridActivity.ImageGridAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mThumbView = null;
    target.mThumbCheckPanel = null;
    target.imgCheck = null;
  }
}
