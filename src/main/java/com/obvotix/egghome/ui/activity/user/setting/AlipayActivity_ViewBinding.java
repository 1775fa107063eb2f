/*
 * Connects AlipayActivity's annotated fields and handlers to its views. The constructor finds each
 * view by id, requiring it to exist and to have the declared type, then stores it in the activity.
 * It attaches TextWatchers on the two input fields that call textChanger, and a debounced click
 * listener on the button that calls okClicker. unbind undoes all of this and may run only once.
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

public class AlipayActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind; null afterwards marks the bindings as already cleared.
   */
  private AlipayActivity target;

  /**
   * These views and watchers are kept so unbind can remove exactly the listeners this class added.
   */
  private View realnameTextView;
  private TextWatcher realnameTextWatcher;
  private View alipayTextView;
  private TextWatcher alipayTextWatcher;
  private View okClickView;

  @UiThread
  public AlipayActivity_ViewBinding(AlipayActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlipayActivity_ViewBinding(final AlipayActivity target, View source) {
    this.target = target;

    View view;
    // Throws with this field description if the id is missing or the view is not a Toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.alipay_realname_text, "field 'alipay_realname_text' and method 'textChanger'");
    target.alipay_realname_text = Utils.castView(view, R.id.alipay_realname_text, "field 'alipay_realname_text'", ClearableEditText.class);
    realnameTextView = view;
    // Only onTextChanged forwards, so textChanger runs on every change, including setText calls
    // made in code.
    realnameTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(realnameTextWatcher);
    view = Utils.findRequiredView(source, R.id.alipay_text, "field 'alipay_text' and method 'textChanger'");
    target.alipay_text = Utils.castView(view, R.id.alipay_text, "field 'alipay_text'", ClearableEditText.class);
    alipayTextView = view;
    alipayTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(alipayTextWatcher);
    view = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'okClicker'");
    target.btnOk = Utils.castView(view, R.id.btnOk, "field 'btnOk'", Button.class);
    okClickView = view;
    // The debouncing listener ignores further clicks until the main thread's queued reset runs, so
    // a quick double tap calls okClicker once.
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
    AlipayActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.alipay_realname_text = null;
    target.alipay_text = null;
    target.btnOk = null;

    ((TextView) realnameTextView).removeTextChangedListener(realnameTextWatcher);
    realnameTextWatcher = null;
    realnameTextView = null;
    ((TextView) alipayTextView).removeTextChangedListener(alipayTextWatcher);
    alipayTextWatcher = null;
    alipayTextView = null;

    okClickView.setOnClickListener(null);
    okClickView = null;
  }
}
