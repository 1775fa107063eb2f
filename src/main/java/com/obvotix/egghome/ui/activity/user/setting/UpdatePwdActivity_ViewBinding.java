/*
 * Connects UpdatePwdActivity's fields to its layout views and forwards edits and taps to the
 * activity. Each of the three password inputs gets its own TextWatcher, and all three call the
 * same textChanger, so any edit re-validates every field. The OK button gets a debouncing click
 * listener that calls okClicker. The views and watcher instances are kept in fields because unbind
 * needs those exact objects to remove them. After that, the activity's view fields and this
 * binding's references are all cleared.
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

public class UpdatePwdActivity_ViewBinding implements Unbinder {
    private UpdatePwdActivity target;

    /**
     * Each view is stored with its watcher, because removeTextChangedListener needs the same
     * watcher object that was added.
     */
    private View oldPwdTextView;
    private TextWatcher oldPwdTextWatcher;
    private View pwdTextView;
    private TextWatcher pwdTextWatcher;
    private View confimPwdTextView;
    private TextWatcher confimPwdTextWatcher;
    private View btnOkView;

    @UiThread
    public UpdatePwdActivity_ViewBinding(UpdatePwdActivity target) {
        // Searches from the decor view, so setContentView must already have run or the required
        // lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdatePwdActivity_ViewBinding(final UpdatePwdActivity target, View source) {
        this.target = target;

        View view;
        // Throws, naming the quoted field, if the id is missing or the view is not a Toolbar.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.old_pwd_text, "field 'old_pwd_text' and method 'textChanger'");
        target.old_pwd_text = Utils.castView(view, R.id.old_pwd_text, "field 'old_pwd_text'", ClearableEditText.class);
        oldPwdTextView = view;
        oldPwdTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                // Forwarding from onTextChanged lets textChanger read each field's text with the
                // edit already applied.
                target.textChanger();
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(oldPwdTextWatcher);
        // line1 gets no listener; the activity only toggles its visibility.
        target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
        view = Utils.findRequiredView(source, R.id.pwd_text, "field 'pwd_text' and method 'textChanger'");
        target.pwd_text = Utils.castView(view, R.id.pwd_text, "field 'pwd_text'", ClearableEditText.class);
        pwdTextView = view;
        pwdTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.textChanger();
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(pwdTextWatcher);
        view = Utils.findRequiredView(source, R.id.confim_pwd_text, "field 'confim_pwd_text' and method 'textChanger'");
        target.confim_pwd_text = Utils.castView(
                view, R.id.confim_pwd_text, "field 'confim_pwd_text'", ClearableEditText.class);
        confimPwdTextView = view;
        confimPwdTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.textChanger();
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(confimPwdTextWatcher);
        // The field is btnOK while the id is btnOk; the description strings use the field name, so
        // lookup errors point to the activity field.
        view = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOK' and method 'okClicker'");
        target.btnOK = Utils.castView(view, R.id.btnOk, "field 'btnOK'", Button.class);
        btnOkView = view;
        // The debouncing listener keeps a quick double tap from calling okClicker, and so the
        // presenter, twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.okClicker();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdatePwdActivity target = this.target;
        // target is nulled right after this check, so any later unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.toolbar = null;
        target.old_pwd_text = null;
        target.line1 = null;
        target.pwd_text = null;
        target.confim_pwd_text = null;
        target.btnOK = null;

        ((TextView) oldPwdTextView).removeTextChangedListener(oldPwdTextWatcher);
        oldPwdTextWatcher = null;
        oldPwdTextView = null;

        ((TextView) pwdTextView).removeTextChangedListener(pwdTextWatcher);
        pwdTextWatcher = null;
        pwdTextView = null;

        ((TextView) confimPwdTextView).removeTextChangedListener(confimPwdTextWatcher);
        confimPwdTextWatcher = null;
        confimPwdTextView = null;

        btnOkView.setOnClickListener(null);
        btnOkView = null;

    }
}
