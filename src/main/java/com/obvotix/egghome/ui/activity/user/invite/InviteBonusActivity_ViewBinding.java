/*
 * Connects InviteBonusActivity to its layout: each annotated field is looked up by view id, and
 * each annotated click method gets a debounced click listener. The activity constructor uses the
 * window's decor view as the root, so views must already be inflated when it runs. The clickable
 * views are kept in fields so that unbind can later remove their listeners. unbind also clears
 * every bound field, and it may run only once.
 */
package com.obvotix.egghome.ui.activity.user.invite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvotix.egghome.R;

public class InviteBonusActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private InviteBonusActivity target;
    /**
     * Holds the rule link view so that unbind can detach its listener; the two fields below do the
     * same for the commission and active buttons.
     */
    private View view2131755329;
    private View view2131755334;
    private View view2131755331;

    @UiThread
    public InviteBonusActivity_ViewBinding(InviteBonusActivity target) {
        // Searches from the decor view, so it finds any view in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InviteBonusActivity_ViewBinding(final InviteBonusActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted description names the field in that error message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.pic_img = Utils.findRequiredViewAsType(source, R.id.pic_img, "field 'pic_img'", ImageView.class);
        target.nickname_text = Utils.findRequiredViewAsType(source, R.id.nickname_text, "field 'nickname_text'", TextView.class);
        target.fans_num_text = Utils.findRequiredViewAsType(source, R.id.fans_num_text, "field 'fans_num_text'", TextView.class);
        target.sum_text = Utils.findRequiredViewAsType(source, R.id.sum_text, "field 'sum_text'", TextView.class);
        target.fans_active_text = Utils.findRequiredViewAsType(source, R.id.fans_active_text, "field 'fans_active_text'", TextView.class);
        target.fans_commission_text = Utils.findRequiredViewAsType(source, R.id.fans_commission_text, "field 'fans_commission_text'", TextView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mContainer'", FrameLayout.class);
        // findRequiredView is used here because only the click listener is needed, not a typed
        // field; the description names the method that will receive the click.
        view = Utils.findRequiredView(source, R.id.rule_link, "method 'ruleLinkClick'");
        view2131755329 = view;
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled, so a quick double tap does not start two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ruleLinkClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.fans_commission_button, "method 'commissionButtonClick'");
        view2131755334 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commissionButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.fans_active_button, "method 'fansActiveButtonClick'");
        view2131755331 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.fansActiveButtonClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InviteBonusActivity target = this.target;
        // A second call fails fast with this exception instead of dereferencing the listener
        // views, which are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is read into a local and the field is cleared first, so the cleanup below
        // works on the local copy.
        this.target = null;

        target.toolbar = null;
        target.pic_img = null;
        target.nickname_text = null;
        target.fans_num_text = null;
        target.sum_text = null;
        target.fans_active_text = null;
        target.fans_commission_text = null;
        target.mScrollView = null;
        target.mContainer = null;

        // Listeners are removed before the references are dropped, so the views no longer hold the
        // anonymous listeners that capture the activity.
        view2131755329.setOnClickListener(null);
        view2131755329 = null;
        view2131755334.setOnClickListener(null);
        view2131755334 = null;
        view2131755331.setOnClickListener(null);
        view2131755331 = null;
    }
}
