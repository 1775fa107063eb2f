/*
 * Binds VideoGridActivity's toolbar, footer panel, folder button, grid and OK label to their
 * views. Taps on the folder button go to showFolderListPopupwindow and taps on the OK label go to
 * OkClick. Every view is required, so a layout without one of these ids fails when binding. unbind
 * clears the fields and listeners and may be called only once.
 */
package com.obvotix.egghome.ui.activity.user.task.bubble;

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

public class VideoGridActivity_ViewBinding implements Unbinder {
    private VideoGridActivity target;

    private View view7f090147;
    private View view7f090224;

    @UiThread
    public VideoGridActivity_ViewBinding(VideoGridActivity target) {
        // Looks views up from the activity's decor view, so setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoGridActivity_ViewBinding(final VideoGridActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mFooterPanelView = Utils.findRequiredViewAsType(source, R.id.rl_footer_panel, "field 'mFooterPanelView'", RelativeLayout.class);
        // The folder button is both a field and a click target, so it is found once, cast for the
        // field and kept in view7f090147 for unbind.
        view = Utils.findRequiredView(source, R.id.btn_dir, "field 'mDirView' and method 'showFolderListPopupwindow'");
        target.mDirView = Utils.castView(view, R.id.btn_dir, "field 'mDirView'", Button.class);
        view7f090147 = view;
        // DebouncingOnClickListener drops a repeat tap that comes before the previous one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showFolderListPopupwindow();
            }
        });
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", GridView.class);
        // The OK label is handled the same way and kept in view7f090224.
        view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mOkView' and method 'OkClick'");
        target.mOkView = Utils.castView(view, R.id.tv_ok, "field 'mOkView'", TextView.class);
        view7f090224 = view;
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
        VideoGridActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.mFooterPanelView = null;
        target.mDirView = null;
        target.mGridView = null;
        target.mOkView = null;

        // Listeners are detached from the kept views so they no longer call into the activity.
        view7f090147.setOnClickListener(null);
        view7f090147 = null;
        view7f090224.setOnClickListener(null);
        view7f090224 = null;
    }
}
