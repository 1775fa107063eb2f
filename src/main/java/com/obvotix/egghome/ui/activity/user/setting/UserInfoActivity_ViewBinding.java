/*
 * Connects UserInfoActivity's annotated fields and click handler to its layout, ButterKnife-style.
 * The constructor finds each view by id under a source view and stores it in the activity's field.
 * It also attaches a debouncing click listener to seven clickable rows, and every listener
 * forwards to target.onClick. Those clickable views are also kept here, so unbind can null the
 * activity's fields and remove each listener.
 */
package com.obvotix.egghome.ui.activity.user.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvotix.egghome.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind and serves as the marker that bindings were already cleared.
   */
  private UserInfoActivity target;

  /**
   * Each clickable view is stored only so unbind can detach its listener; nick_item and pic_item
   * have no field in the activity and are reachable only through these references.
   */
  private View pwdItemView;

  private View phoneItemView;

  private View wechatItemView;

  private View alipayItemView;

  private View realNameView;

  private View nickItemView;

  private View picItemView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // The default source is the window's decor view, so the layout must already be set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the field if the id is missing or the
    // view has the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.nickname_text = Utils.findRequiredViewAsType(source, R.id.nickname_text, "field 'nickname_text'", TextView.class);
    target.pic_img = Utils.findRequiredViewAsType(source, R.id.pic_img, "field 'pic_img'", ImageView.class);
    target.wechat_text = Utils.findRequiredViewAsType(source, R.id.wechat_text, "field 'wechat_text'", TextView.class);
    target.wechat_arrow_img = Utils.findRequiredViewAsType(source, R.id.wechat_arrow_img, "field 'wechat_arrow_img'", ImageView.class);
    target.pwd_text = Utils.findRequiredViewAsType(source, R.id.pwd_text, "field 'pwd_text'", TextView.class);
    // A clickable view is found once, cast into the activity's field, stored locally, and then
    // given its listener.
    View view = Utils.findRequiredView(source, R.id.pwd_item, "field 'pwd_item' and method 'onClick'");
    target.pwd_item = Utils.castView(view, R.id.pwd_item, "field 'pwd_item'", LinearLayout.class);
    pwdItemView = view;
    // The debouncing listener drops rapid repeat clicks and passes the clicked view on, so
    // onClick's switch on its id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_item, "field 'wechat_item' and method 'onClick'");
    target.wechat_item = Utils.castView(view, R.id.wechat_item, "field 'wechat_item'", LinearLayout.class);
    wechatItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_item, "field 'phone_item' and method 'onClick'");
    target.phone_item = Utils.castView(view, R.id.phone_item, "field 'phone_item'", LinearLayout.class);
    phoneItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.phone_text = Utils.findRequiredViewAsType(source, R.id.phone_text, "field 'phone_text'", TextView.class);
    target.phone_arrow_img = Utils.findRequiredViewAsType(source, R.id.phone_arrow_img, "field 'phone_arrow_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.alipay_item, "field 'alipay_item' and method 'onClick'");
    target.alipay_item = Utils.castView(view, R.id.alipay_item, "field 'alipay_item'", LinearLayout.class);
    alipayItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.alipay_text = Utils.findRequiredViewAsType(source, R.id.alipay_text, "field 'alipay_text'", TextView.class);
    target.alipay_arrow_img = Utils.findRequiredViewAsType(source, R.id.alipay_arrow_img, "field 'alipay_arrow_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_real_name, "field 'mLLRealName' and method 'onClick'");
    target.mLLRealName = Utils.castView(view, R.id.ll_real_name, "field 'mLLRealName'", LinearLayout.class);
    realNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvRealName = Utils.findRequiredViewAsType(source, R.id.tv_realName, "field 'mTvRealName'", TextView.class);
    // nick_item is bound only for its click, with no field assignment, which is why the message
    // names just the method.
    view = Utils.findRequiredView(source, R.id.nick_item, "method 'onClick'");
    nickItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pic_item, "method 'onClick'");
    picItemView = view;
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
    UserInfoActivity target = this.target;
    // Calling unbind a second time throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so any later call fails fast even if the cleanup below is
    // interrupted.
    this.target = null;

    target.toolbar = null;
    target.nickname_text = null;
    target.pic_img = null;
    target.wechat_text = null;
    target.wechat_arrow_img = null;
    target.pwd_text = null;
    target.pwd_item = null;
    target.wechat_item = null;
    target.phone_item = null;
    target.phone_text = null;
    target.phone_arrow_img = null;
    target.alipay_item = null;
    target.alipay_text = null;
    target.alipay_arrow_img = null;
    target.mLLRealName = null;
    target.mTvRealName = null;

    // Removing each listener drops the listener's reference to the activity along with the view
    // reference.
    pwdItemView.setOnClickListener(null);
    pwdItemView = null;
    wechatItemView.setOnClickListener(null);
    wechatItemView = null;
    phoneItemView.setOnClickListener(null);
    phoneItemView = null;
    alipayItemView.setOnClickListener(null);
    alipayItemView = null;
    realNameView.setOnClickListener(null);
    realNameView = null;
    nickItemView.setOnClickListener(null);
    nickItemView = null;
    picItemView.setOnClickListener(null);
    picItemView = null;
  }
}
