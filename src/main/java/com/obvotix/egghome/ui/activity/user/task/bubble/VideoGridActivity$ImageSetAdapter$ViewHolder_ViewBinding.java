/*
 * Binds the folder-row holder of VideoGridActivity's folder adapter to a row view. The constructor
 * looks up the cover, name, size and indicator views and reads the folder count format string from
 * resources. unbind() clears the four view fields.
 */
package com.obvotix.egghome.ui.activity.user.task.bubble;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvotix.egghome.R;

public class VideoGridActivity$ImageSetAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VideoGridActivity.ImageSetAdapter.ViewHolder target;

  @UiThread
  public VideoGridActivity$ImageSetAdapter$ViewHolder_ViewBinding(
      VideoGridActivity.ImageSetAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row or its view is not of the
    // given class; the quoted field name is used in that error message.
    target.mCoverView = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mCoverView'", ImageView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameView'", TextView.class);
    target.mSizeView = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mSizeView'", TextView.class);
    target.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.iv_indicator, "field 'mIndicatorView'", ImageView.class);
    Context context = source.getContext();
    target.folderPicCount = context.getResources().getString(R.string.pic_select_folder_pic_count);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoGridActivity.ImageSetAdapter.ViewHolder target = this.target;
    // target is nulled on the first call, so a second unbind throws; folderPicCount is a String,
    // not a view, and is left as it is.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverView = null;
    target.mNameView = null;
    target.mSizeView = null;
    target.mIndicatorView = null;
  }
}
