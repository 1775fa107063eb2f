/*
 * Binds the views of ResetPwdActivity into its fields and wires their listeners. Edits to the
 * mobile field call onMobileChange, and edits to either password field call onSubmitChange. Clicks
 * on the code button, both show-password icons and the submit button all go to the single
 * target.onClick. Each view that gets a listener is stored here along with its TextWatcher, so
 * unbind can detach exactly those listener objects. The constructor needs the activity's layout
 * already inflated, because each required lookup throws when its id is not found. unbind may run
 * only once.
 */
package com.obvotix.egghome.ui.activity.user.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvotix.egghome.R;
import com.obvotix.egghome.widget.ClearableEditText;

public class ResetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Doubles as the "still bound" flag: unbind sets it to null, so a second unbind call throws.
   */
  private ResetPwdActivity target;

  /**
   * Views are kept here rather than read back from the target's fields, because unbind nulls those
   * fields before it detaches the listeners.
   */
  private View mMobileView;
  /**
   * The same watcher instance has to be kept, because removeTextChangedListener only removes the
   * exact object that was added.
   */
  private TextWatcher mMobileTextWatcher;
  private View mBtnCodeView;
  private View mPwdView;
  private TextWatcher mPwdTextWatcher;
  private View mPwdAgainView;
  private TextWatcher mPwdAgainTextWatcher;
  private View mShowPwdView;
  private View mShowPwdAgainView;
  private View mBtnSubmitView;

  @UiThread
  public ResetPwdActivity_ViewBinding(ResetPwdActivity target) {
    // The window's decor view is the root, so the lookups search the activity's whole view
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPwdActivity_ViewBinding(final ResetPwdActivity target, View source) {
    this.target = target;

    View view;
    // The toolbar gets no listener, so only the target field is set and no view is kept for
    // unbind.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The description string is used only in the exception message if the id is missing or the
    // view has the wrong type.
    view = Utils.findRequiredView(source, R.id.et_mobile, "field 'mMobile' and method 'onMobileChange'");
    target.mMobile = Utils.castView(view, R.id.et_mobile, "field 'mMobile'", ClearableEditText.class);
    mMobileView = view;
    // Only onTextChanged forwards to the target. It fires on every change to the text, including
    // programmatic setText calls.
    mMobileTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onMobileChange();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(mMobileTextWatcher);
    // The code field has no bound listener, so unbind only has to null the target field.
    target.mCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mCode'", ClearableEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'mBtnCode' and method 'onClick'");
    target.mBtnCode = Utils.castView(view, R.id.btn_code, "field 'mBtnCode'", Button.class);
    mBtnCodeView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_password, "field 'mPwd' and method 'onSubmitChange'");
    target.mPwd = Utils.castView(view, R.id.et_password, "field 'mPwd'", ClearableEditText.class);
    mPwdView = view;
    // Both password fields call the same onSubmitChange, so the target re-checks its state after
    // an edit to either one.
    mPwdTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onSubmitChange();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(mPwdTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_pwd_again, "field 'mPwdAgain' and method 'onSubmitChange'");
    target.mPwdAgain = Utils.castView(view, R.id.et_pwd_again, "field 'mPwdAgain'", ClearableEditText.class);
    mPwdAgainView = view;
    mPwdAgainTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onSubmitChange();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(mPwdAgainTextWatcher);
    // The show-password icons share onClick with the buttons, so the target has to tell them apart
    // by view id.
    view = Utils.findRequiredView(source, R.id.iv_show_pwd, "field 'mShowPwd' and method 'onClick'");
    target.mShowPwd = Utils.castView(view, R.id.iv_show_pwd, "field 'mShowPwd'", ImageView.class);
    mShowPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_pwd_again, "field 'mShowPwdAgain' and method 'onClick'");
    target.mShowPwdAgain = Utils.castView(view, R.id.iv_show_pwd_again, "field 'mShowPwdAgain'", ImageView.class);
    mShowPwdAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClick'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    mBtnSubmitView = view;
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
    // Copying to a local and then clearing the field makes any later unbind hit the
    // IllegalStateException guard.
    ResetPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields means the activity no longer holds references to these views
    // once unbound.
    target.toolbar = null;
    target.mMobile = null;
    target.mCode = null;
    target.mBtnCode = null;
    target.mPwd = null;
    target.mPwdAgain = null;
    target.mShowPwd = null;
    target.mShowPwdAgain = null;
    target.mBtnSubmit = null;

    ((TextView) mMobileView).removeTextChangedListener(mMobileTextWatcher);
    // Clearing the stored watcher and view after removal lets this binding release them as well.
    mMobileTextWatcher = null;
    mMobileView = null;
    // Setting a null click listener detaches the debouncing listener that was registered in the
    // constructor.
    mBtnCodeView.setOnClickListener(null);
    mBtnCodeView = null;
    ((TextView) mPwdView).removeTextChangedListener(mPwdTextWatcher);
    mPwdTextWatcher = null;
    mPwdView = null;
    ((TextView) mPwdAgainView).removeTextChangedListener(mPwdAgainTextWatcher);
    mPwdAgainTextWatcher = null;
    mPwdAgainView = null;
    mShowPwdView.setOnClickListener(null);
    mShowPwdView = null;
    mShowPwdAgainView.setOnClickListener(null);
    mShowPwdAgainView = null;
    mBtnSubmitView.setOnClickListener(null);
    mBtnSubmitView = null;
  }
}
