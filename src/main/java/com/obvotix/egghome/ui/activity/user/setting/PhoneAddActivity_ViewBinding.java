/*
 * Connects PhoneAddActivity's annotated fields and handlers to its views. The constructor looks up
 * each view by id and casts it into the activity field. It attaches text watchers that call
 * onMobileChange and vodeTextChanger, and click listeners that forward both buttons to onClick.
 * The views and listeners are kept in this object's fields so that unbind can detach them and null
 * the activity's fields. unbind may run only once after construction; a second call throws.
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

public class PhoneAddActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, and that null is what the repeated-unbind check detects.
   */
  private PhoneAddActivity target;

  private View mobileView;
  private TextWatcher mobileTextWatcher;
  private View codeView;
  private TextWatcher codeTextWatcher;
  private View btnCodeView;
  private View btnSubmitView;

  @UiThread
  public PhoneAddActivity_ViewBinding(PhoneAddActivity target) {
    // The single-argument form searches the window's decor view, so views anywhere in the
    // activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneAddActivity_ViewBinding(final PhoneAddActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // findRequiredView fails when the id is missing from the layout. The description string names
    // the field and method in that failure message.
    View view = Utils.findRequiredView(source, R.id.et_mobile, "field 'mMobile' and method 'onMobileChange'");
    target.mMobile = Utils.castView(view, R.id.et_mobile, "field 'mMobile'", ClearableEditText.class);
    mobileView = view;
    // Only onTextChanged forwards to the activity; the before and after hooks are empty, so the
    // handler runs once per change.
    mobileTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onMobileChange();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(mobileTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_code, "field 'mCode' and method 'vodeTextChanger'");
    target.mCode = Utils.castView(view, R.id.et_code, "field 'mCode'", ClearableEditText.class);
    codeView = view;
    codeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.vodeTextChanger();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(codeTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'mBtnCode' and method 'onClick'");
    target.mBtnCode = Utils.castView(view, R.id.btn_code, "field 'mBtnCode'", Button.class);
    btnCodeView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons call the same onClick, which picks the action by view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClick'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneAddActivity target = this.target;
    // A second unbind finds target already null and throws instead of detaching twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mMobile = null;
    target.mCode = null;
    target.mBtnCode = null;
    target.mBtnSubmit = null;

    ((TextView) mobileView).removeTextChangedListener(mobileTextWatcher);
    mobileTextWatcher = null;
    mobileView = null;
    ((TextView) codeView).removeTextChangedListener(codeTextWatcher);
    codeTextWatcher = null;
    codeView = null;
    btnCodeView.setOnClickListener(null);
    btnCodeView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
