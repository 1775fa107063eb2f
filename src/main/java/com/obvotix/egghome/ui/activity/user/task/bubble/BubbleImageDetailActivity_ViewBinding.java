/*
 * Binds BubbleImageDetailActivity's pager and index label to their views and routes taps on the
 * back button to onViewClicked; unbind undoes all of it.
 */
package com.obvotix.egghome.ui.activity.user.task.bubble;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvotix.egghome.R;
import com.obvotix.egghome.widget.ViewPagerFixed;

public class BubbleImageDetailActivity_ViewBinding implements Unbinder {
    private BubbleImageDetailActivity target;

    private View view7f0902c1;

    @UiThread
    public BubbleImageDetailActivity_ViewBinding(BubbleImageDetailActivity target) {
        // With only the activity given, views are looked up from its window's decor view, so the
        // layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BubbleImageDetailActivity_ViewBinding(final BubbleImageDetailActivity target, View source) {
        this.target = target;

        View view;
        target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", ViewPagerFixed.class);
        target.mPhotoIndex = Utils.findRequiredViewAsType(source, R.id.tv_photo_index, "field 'mPhotoIndex'", TextView.class);
        // view7f0902c1 keeps the back button so unbind can detach its listener later.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view7f0902c1 = view;
        // DebouncingOnClickListener drops a repeat tap that comes before the previous one has been
        // handled.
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
        BubbleImageDetailActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vpContainer = null;
        target.mPhotoIndex = null;

        view7f0902c1.setOnClickListener(null);
        view7f0902c1 = null;
    }
}
