/*
 * Wires UpdateNickNameActivity's toolbar, nickname input and OK button to their views and routes
 * UI events back into the activity. Construction looks up each view by id and stores it in the
 * activity's field. It then attaches a text watcher that calls textChanger on every edit, and a
 * click listener that calls onBtnClicker. The watched view and the button are also kept here, so
 * unbind can detach those listeners and clear the activity's fields. unbind can succeed only once
 * per binding.
 */
package com.obvotix.egghome.ui.activity.user.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvotix.egghome.R;
import com.obvotix.egghome.widget.ClearableEditText;

public class UpdateNickNameActivity_ViewBinding implements Unbinder {
    private UpdateNickNameActivity target;

    private View nicknameTextView;
    private TextWatcher nicknameTextWatcher;
    private View btnOkView;

    @UiThread
    public UpdateNickNameActivity_ViewBinding(UpdateNickNameActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set, or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdateNickNameActivity_ViewBinding(final UpdateNickNameActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.nickname_text, "field 'nickname_text' and method 'textChanger'");
        target.nickname_text = Utils.castView(view, R.id.nickname_text, "field 'nickname_text'", ClearableEditText.class);
        // Kept so unbind can remove this exact watcher instance from the same view.
        nicknameTextView = view;
        nicknameTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                // Only onTextChanged is forwarded and the other two callbacks are empty, so
                // textChanger runs once per edit.
                target.textChanger();
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(nicknameTextWatcher);
        view = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'onBtnClicker'");
        target.btnOk = Utils.castView(view, R.id.btnOk, "field 'btnOk'", Button.class);
        btnOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnClicker();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdateNickNameActivity target = this.target;
        // A second unbind finds target already null and throws, instead of detaching the listeners
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.toolbar = null;
        target.nickname_text = null;
        target.btnOk = null;

        ((TextView) nicknameTextView).removeTextChangedListener(nicknameTextWatcher);
        nicknameTextWatcher = null;
        nicknameTextView = null;

        btnOkView.setOnClickListener(null);
        btnOkView = null;

    }
}
