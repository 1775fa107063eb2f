/*
 * Connects ImageGridActivity's toolbar, title, footer panel, directory button, grid and OK view to
 * views found by id, each required to exist and to have the declared type. Debounced clicks on the
 * directory button call showFolderListPopupwindow, and clicks on the OK view call OkClick. unbind
 * nulls all six fields, removes the two click listeners and throws if it is called twice.
 */
package com.obvotix.egghome.ui.activity.user.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvotix.egghome.R;

public class ImageGridActivity_ViewBinding implements Unbinder {
  private ImageGridActivity target;

  /**
   * The two clickable views are kept only so unbind can remove their listeners.
   */
  private View dirClickView;
  private View okClickView;

  @UiThread
  public ImageGridActivity_ViewBinding(ImageGridActivity target) {
    // The decor view is the lookup root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageGridActivity_ViewBinding(final ImageGridActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The title field is bound to the toolbar_title id, so the field name and the id differ.
    target.title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'title'", TextView.class);
    target.mFooterPanelView = Utils.findRequiredViewAsType(source, R.id.rl_footer_panel, "field 'mFooterPanelView'", RelativeLayout.class);
    // The view is fetched untyped for the listener and then cast to Button for the field; a wrong
    // type throws with this description.
    view = Utils.findRequiredView(source, R.id.btn_dir, "field 'mDirView' and method 'showFolderListPopupwindow'");
    target.mDirView = Utils.castView(view, R.id.btn_dir, "field 'mDirView'", Button.class);
    dirClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFolderListPopupwindow();
      }
    });
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mOkView' and method 'OkClick'");
    target.mOkView = Utils.castView(view, R.id.tv_ok, "field 'mOkView'", TextView.class);
    okClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OkClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageGridActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.title = null;
    target.mFooterPanelView = null;
    target.mDirView = null;
    target.mGridView = null;
    target.mOkView = null;

    // Removing the listeners means the views no longer hold callbacks into the unbound activity.
    dirClickView.setOnClickListener(null);
    dirClickView = null;
    okClickView.setOnClickListener(null);
    okClickView = null;
  }
}
