/*
 * Drives a task-center screen. On setup it asks the presenter for task completion state and for
 * the sign-in list, and the presenter answers through the ITaskMainView callbacks, which relabel
 * the task rows and enable or disable them. The sign button, register row and invite row go
 * straight to the presenter or to another screen. The show-profit row downloads a share image,
 * writes it to a temp file and opens a share sheet before asking the presenter for that reward.
 * The last completion response is kept in a field that the share path reads, and a posted
 * TaskStateChanggeEvent triggers a fresh completion request.
 */
package com.obvotix.egghome.ui.activity.user.task;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.user.task.TaskMainPresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.SignListResp;
import com.obvotix.egghome.api.response.TaskCompletedResp;
import com.obvotix.egghome.api.response.model.UserOneReward;
import com.obvotix.egghome.api.response.task.ProfitResult;
import com.obvotix.egghome.api.view.user.task.ITaskMainView;
import com.obvotix.egghome.ui.activity.user.WebViewActivity;
import com.obvotix.egghome.ui.activity.user.invite.InviteMainActivity;
import com.obvotix.egghome.ui.base.BaseKinedStatusBarActivity;
import com.obvotix.egghome.ui.event.TaskStateChanggeEvent;
import com.obvotix.egghome.utils.BitmapUtil;
import com.obvotix.egghome.utils.ShareUtil;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.GlideApp;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.functions.Action1;

public class TaskMainActivity extends BaseKinedStatusBarActivity<TaskMainPresenter> implements ITaskMainView {
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.tv_good1) TextView tvGood1;
  @BindView(R.id.tv_good_desc1) TextView tvGoodDesc1;
  @BindView(R.id.item_good1) LinearLayout itemGood1;
  @BindView(R.id.tv_regist1) TextView tvRegist1;
  @BindView(R.id.item_regist1) LinearLayout itemRegist1;
  @BindView(R.id.tv_invite_friend_desc) LinearLayout tvInviteFriendDesc;
  @BindView(R.id.ll_new) LinearLayout llNew;
  @BindView(R.id.ll_new1) LinearLayout llNew1;
  @BindView(R.id.item_show_profit) LinearLayout itemShowProfit;
  @BindView(R.id.tv_good) TextView tvGood;
  @BindView(R.id.tv_good_desc) TextView tvGoodDesc;
  @BindView(R.id.item_good) LinearLayout itemGood;
  @BindView(R.id.tv_invite_friend) TextView tvInviteFriend;
  @BindView(R.id.item_invite_friend) LinearLayout itemInviteFriend;
  @BindView(R.id.tv_regist) TextView tvRegist;
  @BindView(R.id.tv_regist_desc) TextView tvRegistDesc;
  @BindView(R.id.item_regist) LinearLayout itemRegist;
  @BindView(R.id.tv_show_profit) TextView tvShowProfit;
  @BindView(R.id.tv_show_profit_desc) TextView tvShowProfitDesc;
  @BindView(R.id.tv_share) TextView tvShare;
  @BindView(R.id.tv_share_desc) TextView tvShareDesc;
  @BindView(R.id.item_share) LinearLayout itemShare;
  @BindView(R.id.tv_answer_question) TextView tvAnswerQuestion;
  @BindView(R.id.tv_answer_question_desc) TextView tvAnswerQuestionDesc;
  @BindView(R.id.item_answer_question) LinearLayout itemAnswerQuestion;
  @BindView(R.id.tv_comment) TextView tvComment;
  @BindView(R.id.tv_comment_desc) TextView tvCommentDesc;
  @BindView(R.id.item_comment) LinearLayout itemComment;

  @BindView(R.id.dayTxt1)
  TextView dayTxt1;
  @BindView(R.id.dayTxt2)
  TextView dayTxt2;
  @BindView(R.id.dayTxt3)
  TextView dayTxt3;
  @BindView(R.id.dayTxt4)
  TextView dayTxt4;
  @BindView(R.id.dayTxt5)
  TextView dayTxt5;
  @BindView(R.id.dayTxt6)
  TextView dayTxt6;
  @BindView(R.id.dayTxt7)
  TextView dayTxt7;

  @BindView(R.id.dayImg1)
  ImageView dayImg1;
  @BindView(R.id.dayImg2)
  ImageView dayImg2;
  @BindView(R.id.dayImg3)
  ImageView dayImg3;
  @BindView(R.id.dayImg4)
  ImageView dayImg4;
  @BindView(R.id.dayImg5)
  ImageView dayImg5;
  @BindView(R.id.dayImg6)
  ImageView dayImg6;
  @BindView(R.id.dayImg7)
  ImageView dayImg7;

  @BindView(R.id.lineDayTxt)
  TextView lineDayTxt;
  @BindView(R.id.sign_btn)
  Button signBtn;
  @BindView(R.id.sign_add_profit_txt)
  TextView signAddProfitTxt;

  /**
   * Launches the screen from another activity with a plain explicit intent that carries no extras.
   */
  public static void start(Activity context) {
    Intent intent = new Intent(context, TaskMainActivity.class);
    context.startActivity(intent);
  }

  /**
   * Last response from showTaskCompleted. It stays null until the first one arrives, which is why
   * flantItemClicker returns early on null.
   */
  private TaskCompletedResp data;
  /**
   * Parallel lists filled once in initSign: index 0 holds day 1's image and text, and index 6
   * holds day 7's.
   */
  private List<ImageView> dayImgs;
  private List<TextView> dayTexts;
  @Override
  protected int getLayoutId() {
    return R.layout.activity_task_main;
  }

  @Override
  protected void setupViews(Bundle savedInstanceState) {
    // The guard keeps a repeated setup pass from registering this activity on the bus a second
    // time.
    if(!EventBus.getDefault().isRegistered(this)){
      EventBus.getDefault().register(this);
    }

    initToolbar(toolbar, "任务中心");
    // Both requests are fired without waiting, so their callbacks may arrive in either order;
    // neither callback reads the other's data.
    presenter.taskCompleted();
    initSign();
  }

  /**
   * Builds the day lists only on the first call, then requests the sign list. The lists must exist
   * before showSignList runs, because it indexes them directly.
   */
  private void initSign() {
    if (dayImgs == null) {
      dayImgs = new ArrayList<>(7);
      dayImgs.add(dayImg1);
      dayImgs.add(dayImg2);
      dayImgs.add(dayImg3);
      dayImgs.add(dayImg4);
      dayImgs.add(dayImg5);
      dayImgs.add(dayImg6);
      dayImgs.add(dayImg7);

      dayTexts = new ArrayList<>(7);
      dayTexts.add(dayTxt1);
      dayTexts.add(dayTxt2);
      dayTexts.add(dayTxt3);
      dayTexts.add(dayTxt4);
      dayTexts.add(dayTxt5);
      dayTexts.add(dayTxt6);
      dayTexts.add(dayTxt7);
    }

    presenter.signList();
  }

  /**
   * Picks one of two layouts. When both register and invite_code are positive, the compact llNew1
   * block is shown with register marked claimed, leaving only the rating row to decide. Otherwise
   * the full llNew block shows separate register and rating rows. For example, register=1,
   * invite_code=0 and appstore=0 give the full block with register claimed and rating still
   * clickable.
   */
  @Override public void showTaskCompleted(TaskCompletedResp result) {
    data = result;
    UserOneReward one = result.getOne();

    if (one.getRegister() > 0 && one.getInvite_code() > 0) {
      llNew.setVisibility(View.GONE);
      llNew1.setVisibility(View.VISIBLE);
      tvRegist1.setText("已领取");
      tvRegist1.setEnabled(false);

      if (one.getAppstore() > 0) {
        tvGood1.setText("已完成");
        tvGood1.setEnabled(false);
        itemGood1.setEnabled(false);
      } else {
        tvGood1.setText("去好评");
        tvGood1.setEnabled(true);
        itemGood1.setEnabled(true);
      }
    } else {
      llNew.setVisibility(View.VISIBLE);
      llNew1.setVisibility(View.GONE);

      //新手奖励
      //注册
      if (one.getRegister() > 0) {
        // Disabling the row as well as the label stops the row's click from sending another
        // register request.
        tvRegist.setText("已领取");
        tvRegist.setEnabled(false);
        itemRegist.setEnabled(false);
      } else {
        tvRegist.setText("去领取");
        tvRegist.setEnabled(true);
        itemRegist.setEnabled(true);
      }

      //去评分
      if (one.getAppstore() > 0) {
        tvGood.setText("已完成");
        tvGood.setEnabled(false);
        itemGood.setEnabled(false);
      } else {
        tvGood.setText("去好评");
        tvGood.setEnabled(true);
        itemGood.setEnabled(true);
      }
    }
  }

  /**
   * On success only the label is disabled and the description hidden; itemRegist keeps whatever
   * enabled state showTaskCompleted last gave it.
   */
  @Override public void showRegisterProfit(BaseResult result) {
    if (result.isSuccess()) {
      ToastUtil.profit(this, result.getNum(), "注册奖励").show();
      tvRegist.setText("已领取");
      tvRegist.setEnabled(false);
      tvRegistDesc.setVisibility(View.GONE);
    } else {
      ToastUtil.error(this, result.getMsg()).show();
    }
  }

  @Override public void showSign(BaseResult result) {
    if (result.isSuccess()) {
      ToastUtil.profit(this, result.getNum(), "签到奖励").show();

      // Calling initSign again skips the list building, since the lists already exist, and only
      // refetches the sign list so the new day shows as signed.
      initSign();
    } else {
      ToastUtil.error(this, result.getMsg(), true).show();
    }
  }

  /**
   * A successful response locks the sign button in its signed state and shows the response's num
   * as "+num". Separately, last.num decides how many of the seven day slots are painted as signed.
   */
  @Override public void showSignList(SignListResp resp) {
    if(resp.isSuccess()){
      signBtn.setEnabled(false);
      signBtn.setText("已签到");

      signAddProfitTxt.setText("+"+resp.getNum());
    }
    if (resp.getLast() != null) {
      int num = resp.getLast().getNum();
      lineDayTxt.setText("已连续签到" + resp.getLast().getNum() + "天");
      // Days 1 to num get a disabled image, the signed color and a badge: days 3 and 7 use
      // sign_add_x, other even days sign_add_20, and other odd days sign_add_10. With num=5, days
      // 1 and 5 get sign_add_10, days 2 and 4 get sign_add_20, and day 3 gets sign_add_x. Days 6
      // and 7 keep their layout defaults.
      for (int i = 1; i <= num; i++) {
        dayImgs.get(i - 1).setEnabled(false);
        dayTexts.get(i - 1).setTextColor(ContextCompat.getColor(this, R.color.color_signed));

        if (i == 3 || i ==7){
          GlideApp.with(this).load(R.drawable.sign_add_x).into(dayImgs.get(i - 1));
        }else {
          if (i%2==0){
            GlideApp.with(this).load(R.drawable.sign_add_20).into(dayImgs.get(i - 1));
          }else {
            GlideApp.with(this).load(R.drawable.sign_add_10).into(dayImgs.get(i - 1));
          }
        }
      }
    }
  }

  @OnClick({ 2131755438, 2131755441, 2131755444, 2131755458, 2131755451, 2131755454, 2131755447, 2131755465,
      2131755422, 2131755449, 2131755450, 2131755457, 2131755461 })
  public void onViewClicked(View view) {
    // Ids not matched by a case are ignored. The invite branch also finishes this screen, so
    // backing out of the invite screen does not return here.
    switch (view.getId()) {
      case R.id.sign_btn:
        presenter.sign();
        break;
      case R.id.item_regist:
        presenter.registerProfit();
        break;
      case R.id.item_show_profit:
        flantItemClicker();
        break;
      case R.id.item_invite_friend:
        InviteMainActivity.start(this);
        this.finish();
        break;
    }
  }

  /**
   * Once data is present there are three outcomes: no accumulated cash gives an error toast, a
   * non-empty flaunt image starts an asynchronous bitmap load, and anything else shows a
   * load-failure toast.
   */
  private void flantItemClicker(){
    if(data == null) return;
    if (data.getProfit().getAccumulated_cash() == 0) {
      ToastUtil.error(this, "此任务在首次提现之后开启").show();
    } else if (data != null && !TextUtils.isEmpty(data.getFlaunt_image())) {
      // Glide delivers the bitmap later. The permission check runs only then, and a denied
      // permission simply drops the share without any message.
      GlideApp.with(this).asBitmap().load(data.getFlaunt_image()).into(new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
          final String picOutFilePath = AppContext.getTmpFolderPath()+"flaunt-share.png";
          // From Android 6.0 on, writing to external storage is a runtime permission, so it is
          // requested before the write. Older versions grant it at install.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new RxPermissions(TaskMainActivity.this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
              @Override
              public void call(Boolean granted) {
                if (granted) {
                  doShare(resource,picOutFilePath);
                }
              }
            });
          } else {
            doShare(resource,picOutFilePath);
          }
        }
      });
    } else {
      ToastUtil.error(this, "获取二维码图片失败,请稍候再试").show();
    }
  }

  /**
   * The flaunt reward request is sent whenever a bitmap arrived, whether or not the file write
   * succeeded and the share sheet opened.
   */
  private void doShare(Bitmap resource,String picOutFilePath) {
    if (resource != null) {
      if (BitmapUtil.writeToFile(resource, picOutFilePath)) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          File pic = new File(picOutFilePath);
          Uri uri = FileProvider.getUriForFile(this, "com.obvotix.egghome.fileprovider",pic);
          ShareUtil.shareImageTextToFriend(this, uri, data.getFlaunt_text());
        } else {
          Uri uri = Uri.fromFile(new File(picOutFilePath));
          ShareUtil.shareImageTextToFriend(this, uri, data.getFlaunt_text());
        }
      }
      presenter.flauntProfit();
    }
  }

  /**
   * Reports the flaunt reward from result.getProfit(), where the register and sign callbacks use
   * getNum.
   */
  @Override public void showFlauntProfit(ProfitResult result) {
    if (result.isSuccess()) {
      ToastUtil.profit(this, result.getProfit(), "晒收入奖励").show();
    } else {
      ToastUtil.error(this, result.getMsg(), true).show();
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Clearing first keeps repeated calls from stacking duplicate task_menu items.
    menu.clear();
    getMenuInflater().inflate(R.menu.task_menu, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    boolean consumed = true;
    // The guide item opens a page under USER_API_SERVER and returns false; every other item is
    // left to the base class.
    if (item.getItemId() == R.id.icon_gl){
      WebViewActivity.start(this, "攻略", AppContext.USER_API_SERVER+ "/document/task-center");
      consumed = false;
    }else{
      consumed = super.onOptionsItemSelected(item);
    }
    return consumed;
  }

  @Override protected TaskMainPresenter createPresenter() {
    return new TaskMainPresenter(this);
  }

  @Subscribe
  public void onEvent(TaskStateChanggeEvent taskStateChanggeEvent) {
    presenter.taskCompleted();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregistering stops the bus from delivering events to this destroyed activity and from
    // holding a reference to it.
    if(EventBus.getDefault().isRegistered(this)){
      EventBus.getDefault().unregister(this);
    }
  }

}
