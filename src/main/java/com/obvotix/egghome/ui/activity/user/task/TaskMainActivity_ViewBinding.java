/*
 * Wires a task screen's activity to the views of its window. The constructor looks up each
 * required view by id, stores most of them in the activity's fields, and gives thirteen views a
 * debouncing click listener that forwards to the activity's single onViewClicked method. Those
 * thirteen views are also kept in this object's own fields, so that unbind can later detach their
 * listeners. Construct it once, after the activity's layout is in place, and call unbind once,
 * after which every bound field on the activity is null again.
 */
package com.obvotix.egghome.ui.activity.user.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvotix.egghome.R;

/**
 * Implements Unbinder, so the caller holds this object and uses its unbind method to undo
 * everything the constructor set up.
 */
public class TaskMainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null and uses that null to detect a
   * second call.
   */
  private TaskMainActivity target;

  /**
   * This and the twelve fields below each hold one view that got a click listener, one field per
   * listener, so unbind can remove every listener it added.
   */
  private View view2131231323;

  private View view2131231236;

  private View view2131231252;

  private View view2131231256;

  private View view2131231246;

  private View view2131231262;

  private View view2131231239;

  private View view2131231229;

  private View view2131231253;

  private View view2131231259;

  private View view2131231258;

  private View view2131231244;

  private View view2131755461;

  @UiThread
  public TaskMainActivity_ViewBinding(TaskMainActivity target) {
    // Searches the activity's whole decor view, so the layout must already be set on the window,
    // or the required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskMainActivity_ViewBinding(final TaskMainActivity target, View source) {
    // Stored so that unbind can reach the activity's fields later; the listeners instead capture
    // the final parameter directly.
    this.target = target;

    // Scratch reference reused for every view that needs a listener: it is looked up, cast if a
    // field needs it, saved, then wired.
    View view;
    // A required lookup throws when the id is absent from source or the view has the wrong type;
    // the quoted text names the field in that error.
    target.signAddProfitTxt = Utils.findRequiredViewAsType(source, R.id.sign_add_profit_txt, "field 'signAddProfitTxt'", TextView.class);
    target.lineDayTxt = Utils.findRequiredViewAsType(source, R.id.lineDayTxt, "field 'lineDayTxt'", TextView.class);
    // The plain lookup comes first because the same view is needed twice: once cast into the
    // activity's field, and once for the listener and this object's own field.
    view = Utils.findRequiredView(source, R.id.sign_btn, "field 'signBtn' and method 'onViewClicked'");
    target.signBtn = Utils.castView(view, R.id.sign_btn, "field 'signBtn'", Button.class);
    // Kept here rather than read back from the activity, because unbind nulls the activity's
    // fields before it detaches the listeners.
    view2131231323 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's handling
    // has been released, so a fast double tap makes one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same method with the clicked view, so onViewClicked must tell
        // the thirteen cases apart by p0, such as its id.
        target.onViewClicked(p0);
      }
    });
    target.dayImg1 = Utils.findRequiredViewAsType(source, R.id.dayImg1, "field 'dayImg1'", ImageView.class);
    target.dayTxt1 = Utils.findRequiredViewAsType(source, R.id.dayTxt1, "field 'dayTxt1'", TextView.class);
    target.dayImg2 = Utils.findRequiredViewAsType(source, R.id.dayImg2, "field 'dayImg2'", ImageView.class);
    target.dayTxt2 = Utils.findRequiredViewAsType(source, R.id.dayTxt2, "field 'dayTxt2'", TextView.class);
    target.dayImg3 = Utils.findRequiredViewAsType(source, R.id.dayImg3, "field 'dayImg3'", ImageView.class);
    target.dayTxt3 = Utils.findRequiredViewAsType(source, R.id.dayTxt3, "field 'dayTxt3'", TextView.class);
    target.dayImg4 = Utils.findRequiredViewAsType(source, R.id.dayImg4, "field 'dayImg4'", ImageView.class);
    target.dayTxt4 = Utils.findRequiredViewAsType(source, R.id.dayTxt4, "field 'dayTxt4'", TextView.class);
    target.dayImg5 = Utils.findRequiredViewAsType(source, R.id.dayImg5, "field 'dayImg5'", ImageView.class);
    target.dayTxt5 = Utils.findRequiredViewAsType(source, R.id.dayTxt5, "field 'dayTxt5'", TextView.class);
    target.dayImg6 = Utils.findRequiredViewAsType(source, R.id.dayImg6, "field 'dayImg6'", ImageView.class);
    target.dayTxt6 = Utils.findRequiredViewAsType(source, R.id.dayTxt6, "field 'dayTxt6'", TextView.class);
    target.dayImg7 = Utils.findRequiredViewAsType(source, R.id.dayImg7, "field 'dayImg7'", ImageView.class);
    target.dayTxt7 = Utils.findRequiredViewAsType(source, R.id.dayTxt7, "field 'dayTxt7'", TextView.class);
    target.tvRegist = Utils.findRequiredViewAsType(source, R.id.tv_regist, "field 'tvRegist'", TextView.class);
    // Same lookup, cast, store and wire sequence as signBtn; each later clickable item repeats it
    // with its own field.
    view = Utils.findRequiredView(source, R.id.item_regist, "field 'itemRegist' and method 'onViewClicked'");
    target.itemRegist = Utils.castView(view, R.id.item_regist, "field 'itemRegist'", LinearLayout.class);
    view2131231236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRegistDesc = Utils.findRequiredViewAsType(source, R.id.tv_regist_desc, "field 'tvRegistDesc'", TextView.class);
    target.tvGood = Utils.findRequiredViewAsType(source, R.id.tv_good, "field 'tvGood'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_good, "field 'itemGood' and method 'onViewClicked'");
    target.itemGood = Utils.castView(view, R.id.item_good, "field 'itemGood'", LinearLayout.class);
    view2131231252 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvGoodDesc = Utils.findRequiredViewAsType(source, R.id.tv_good_desc, "field 'tvGoodDesc'", TextView.class);
    target.llNew = Utils.findRequiredViewAsType(source, R.id.ll_new, "field 'llNew'", LinearLayout.class);
    target.tvInviteFriend = Utils.findRequiredViewAsType(source, R.id.tv_invite_friend, "field 'tvInviteFriend'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_invite_friend, "field 'itemInviteFriend' and method 'onViewClicked'");
    target.itemInviteFriend = Utils.castView(view, R.id.item_invite_friend, "field 'itemInviteFriend'", LinearLayout.class);
    view2131231256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvInviteFriendDesc = Utils.findRequiredViewAsType(source, R.id.tv_invite_friend_desc, "field 'tvInviteFriendDesc'", LinearLayout.class);
    target.tvAnswerQuestion = Utils.findRequiredViewAsType(source, R.id.tv_answer_question, "field 'tvAnswerQuestion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_answer_question, "field 'itemAnswerQuestion' and method 'onViewClicked'");
    target.itemAnswerQuestion = Utils.castView(view, R.id.item_answer_question, "field 'itemAnswerQuestion'", LinearLayout.class);
    view2131231246 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAnswerQuestionDesc = Utils.findRequiredViewAsType(source, R.id.tv_answer_question_desc, "field 'tvAnswerQuestionDesc'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_comment, "field 'itemComment' and method 'onViewClicked'");
    target.itemComment = Utils.castView(view, R.id.item_comment, "field 'itemComment'", LinearLayout.class);
    view2131231262 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCommentDesc = Utils.findRequiredViewAsType(source, R.id.tv_comment_desc, "field 'tvCommentDesc'", TextView.class);
    target.tvShowProfit = Utils.findRequiredViewAsType(source, R.id.tv_show_profit, "field 'tvShowProfit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_show_profit, "field 'itemShowProfit' and method 'onViewClicked'");
    target.itemShowProfit = Utils.castView(view, R.id.item_show_profit, "field 'itemShowProfit'", LinearLayout.class);
    view2131231239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvShowProfitDesc = Utils.findRequiredViewAsType(source, R.id.tv_show_profit_desc, "field 'tvShowProfitDesc'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_share, "field 'itemShare' and method 'onViewClicked'");
    target.itemShare = Utils.castView(view, R.id.item_share, "field 'itemShare'", LinearLayout.class);
    view2131231229 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvShareDesc = Utils.findRequiredViewAsType(source, R.id.tv_share_desc, "field 'tvShareDesc'", TextView.class);
    target.tvRegist1 = Utils.findRequiredViewAsType(source, R.id.tv_regist1, "field 'tvRegist1'", TextView.class);
    // Bound as a field only, with no listener, unlike itemRegist, so clicks on itemRegist1 never
    // reach onViewClicked through this object.
    target.itemRegist1 = Utils.findRequiredViewAsType(source, R.id.item_regist1, "field 'itemRegist1'", LinearLayout.class);
    target.tvGood1 = Utils.findRequiredViewAsType(source, R.id.tv_good1, "field 'tvGood1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_good1, "field 'itemGood1' and method 'onViewClicked'");
    target.itemGood1 = Utils.castView(view, R.id.item_good1, "field 'itemGood1'", LinearLayout.class);
    view2131231253 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvGoodDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_good_desc1, "field 'tvGoodDesc1'", TextView.class);
    target.llNew1 = Utils.findRequiredViewAsType(source, R.id.ll_new1, "field 'llNew1'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Bound for clicks only: the activity gets no field for this view, so the field below is the
    // only reference this object holds to it.
    view = Utils.findRequiredView(source, R.id.item_open_ygbh, "method 'onViewClicked'");
    view2131231259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Another click-only view; like the one above, it is reachable only through this object's
    // field.
    view = Utils.findRequiredView(source, R.id.item_read, "method 'onViewClicked'");
    view2131231258 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Another click-only view, handled the same way as the two above.
    view = Utils.findRequiredView(source, R.id.item_listen_radio, "method 'onViewClicked'");
    view2131231244 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last click-only view; after this line every required lookup has succeeded, so all
    // thirteen view fields are non-null.
    view = Utils.findRequiredView(source, R.id.item_bottle, "method 'onViewClicked'");
    view2131755461 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the activity stays reachable after the field is cleared on the next
    // lines.
    TaskMainActivity target = this.target;
    // A second call finds target already null and fails here, before it could touch fields that
    // are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a call that arrives while this one is still running also
    // fails the check above.
    this.target = null;

    // After these assignments, any read of the activity's view fields gets null, so code running
    // after unbind must not use them.
    target.signAddProfitTxt = null;
    target.lineDayTxt = null;
    target.signBtn = null;
    target.dayImg1 = null;
    target.dayTxt1 = null;
    target.dayImg2 = null;
    target.dayTxt2 = null;
    target.dayImg3 = null;
    target.dayTxt3 = null;
    target.dayImg4 = null;
    target.dayTxt4 = null;
    target.dayImg5 = null;
    target.dayTxt5 = null;
    target.dayImg6 = null;
    target.dayTxt6 = null;
    target.dayImg7 = null;
    target.dayTxt7 = null;
    target.tvRegist = null;
    target.itemRegist = null;
    target.tvRegistDesc = null;
    target.tvGood = null;
    target.itemGood = null;
    target.tvGoodDesc = null;
    target.llNew = null;
    target.tvInviteFriend = null;
    target.itemInviteFriend = null;
    target.tvInviteFriendDesc = null;
    target.tvAnswerQuestion = null;
    target.itemAnswerQuestion = null;
    target.tvAnswerQuestionDesc = null;
    target.tvComment = null;
    target.itemComment = null;
    target.tvCommentDesc = null;
    target.tvShowProfit = null;
    target.itemShowProfit = null;
    target.tvShowProfitDesc = null;
    target.tvShare = null;
    target.itemShare = null;
    target.tvShareDesc = null;
    target.tvRegist1 = null;
    target.itemRegist1 = null;
    target.tvGood1 = null;
    target.itemGood1 = null;
    target.tvGoodDesc1 = null;
    target.llNew1 = null;
    target.toolbar = null;

    // Setting the listener to null detaches the anonymous listener, which captures the activity,
    // so these views no longer refer back to it. The fields are all non-null here because the
    // constructor either set every one or threw.
    view2131231323.setOnClickListener(null);
    view2131231323 = null;
    view2131231236.setOnClickListener(null);
    view2131231236 = null;
    view2131231252.setOnClickListener(null);
    view2131231252 = null;
    view2131231256.setOnClickListener(null);
    view2131231256 = null;
    view2131231246.setOnClickListener(null);
    view2131231246 = null;
    view2131231262.setOnClickListener(null);
    view2131231262 = null;
    view2131231239.setOnClickListener(null);
    view2131231239 = null;
    view2131231229.setOnClickListener(null);
    view2131231229 = null;
    view2131231253.setOnClickListener(null);
    view2131231253 = null;
    view2131231259.setOnClickListener(null);
    view2131231259 = null;
    view2131231258.setOnClickListener(null);
    view2131231258 = null;
    view2131231244.setOnClickListener(null);
    view2131231244 = null;
    view2131755461.setOnClickListener(null);
    // The last of the thirteen detach-and-clear pairs; these pairs run in the same order as the
    // constructor added the listeners.
    view2131755461 = null;
  }
}
