/*
 * Binds one folder-list row's holder to its views and its count text. The constructor finds the
 * cover image, the name label, the size label and the selection indicator by id in the row.
 * unbind() clears those four view fields but leaves the format string in place. Like the grid-cell
 * unbinder, it nulls its target before clearing, so a second call throws.
 */
package com.obvotix.egghome.ui.activity.user.setting;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvotix.egghome.R;

public class ImageGridActivity$ImageSetAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ImageGridActivity.ImageSetAdapter.ViewHolder target;

  @UiThread
  public ImageGridActivity$ImageSetAdapter$ViewHolder_ViewBinding(ImageGridActivity.ImageSetAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mCoverView = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mCoverView'", ImageView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameView'", TextView.class);
    target.mSizeView = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mSizeView'", TextView.class);
    target.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.iv_indicator, "field 'mIndicatorView'", ImageView.class);

    // The picture-count format is read from the row view's own context, so it follows that view's
    // resources and locale; the holder's bindData later fills it with the set's image count.
    Context context = source.getContext();
    target.folderPicCount = context.getResources().getString(R.string.pic_select_folder_pic_count);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageGridActivity.ImageSetAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverView = null;
    target.mNameView = null;
    target.mSizeView = null;
    target.mIndicatorView = null;
  }
}
