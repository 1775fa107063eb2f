/*
 * Runs the user's profile screen: it asks the presenter for the user's info and fills the
 * nickname, round avatar, linked WeChat, real name, phone, password label and Alipay rows from the
 * reply. Tapping a row opens the matching edit screen. A new avatar comes back from the image
 * picker as an EventBus ImageSingleSelectedEvent tagged "UserInfoActivity". The handler previews
 * the image, uploads it as multipart, and on success posts a UserViewChangeEvent with the new
 * picture URL. setupViews registers with EventBus and sets the static instance, and onDestroy
 * undoes both, so the picker result is only handled while this screen is alive.
 */
package com.obvotix.egghome.ui.activity.user.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.presenter.user.setting.UserInfoPresenter;
import com.obvotix.egghome.api.response.UpdatePicResp;
import com.obvotix.egghome.api.response.UserInfoResp;
import com.obvotix.egghome.api.view.user.setting.IUserInfoView;
import com.obvotix.egghome.bean.User;
import com.obvotix.egghome.ui.base.BaseKinedStatusBarActivity;
import com.obvotix.egghome.ui.event.ImageSingleSelectedEvent;
import com.obvotix.egghome.ui.event.UserViewChangeEvent;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.GlideApp;
import com.obvotix.egghome.wxapi.WXEntryActivity;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用户信息管理
 *
 */
public class UserInfoActivity extends BaseKinedStatusBarActivity<UserInfoPresenter> implements IUserInfoView {

    /**
     * Set to the live screen in setupViews and reset to null in onDestroy.
     */
    @SuppressLint("StaticFieldLeak")
    public static UserInfoActivity instance = null;

    /**
     * No extras are passed, so everything shown comes from the presenter's request.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        context.startActivity(intent);
    }
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.nickname_text)
    TextView nickname_text;
    @BindView(R.id.pic_img)
    ImageView pic_img;

    @BindView(R.id.wechat_text)
    TextView wechat_text;
    @BindView(R.id.wechat_arrow_img)
    ImageView wechat_arrow_img;
    @BindView(R.id.pwd_text)
    TextView pwd_text;
    @BindView(R.id.pwd_item)
    LinearLayout pwd_item;
    @BindView(R.id.wechat_item)
    LinearLayout wechat_item;

    @BindView(R.id.phone_item)
    LinearLayout phone_item;
    @BindView(R.id.phone_text)
    TextView phone_text;
    @BindView(R.id.phone_arrow_img)
    ImageView phone_arrow_img;

    @BindView(R.id.alipay_item)
    LinearLayout alipay_item;
    @BindView(R.id.alipay_text)
    TextView alipay_text;
    @BindView(R.id.alipay_arrow_img)
    ImageView alipay_arrow_img;

    @BindView(R.id.ll_real_name)
    LinearLayout mLLRealName;
    @BindView(R.id.tv_realName)
    TextView mTvRealName;

    @Override
    protected UserInfoPresenter createPresenter() {
        return new UserInfoPresenter(this);
    }

    /**
     * Last successful user-info reply; it stays null until showUserInfo gets a success, and the
     * WeChat row click checks for that.
     */
    private UserInfoResp data;
    /**
     * True when the last successful reply had an empty password; it is handed to UpdatePwdActivity
     * when the password row is tapped.
     */
    private boolean pwdEmpty = false;   // 密码是否为空

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        instance = this;
        initToolbar(toolbar, "我的资料");
        initUser();

        // EventBus throws if the same subscriber registers twice, so this guard keeps repeated
        // setup from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    private void initUser() {
        // The request is asynchronous; its result arrives later through showUserInfo.
        presenter.getUserInfo();
    }


    @Override
    public void showUserInfo(UserInfoResp resp) {
        // A failed reply leaves every view and the cached data unchanged.
        if (resp.isSuccess()) {
            data = resp;
            nickname_text.setText(resp.getNickname());
            GlideApp
                    .with(UserInfoActivity.this)
                    .asBitmap()
                    .circleCrop()
                    .load(resp.getPortrait())
                    .into(pic_img);

            // wx
            if (resp.getWechat() != null) {
                // Once WeChat is bound, the row is disabled and its arrow hidden; the click
                // handler also opens WXEntryActivity only while getWechat is null.
                wechat_item.setEnabled(false);
                wechat_text.setText(resp.getWechat().getNickname());
                wechat_arrow_img.setVisibility(View.GONE);
                //实名认证姓名
                String realname = resp.getWechat().getRealname();
                // Names longer than 4 characters are cut, so "ABCDEFG" shows as "ABCD...", while 4
                // or fewer show as they are; an empty name leaves the layout text in place.
                if (!TextUtils.isEmpty(realname)){
                    if (realname.length() > 4){
                        realname = realname.substring(0,4) + "...";
                    }
                    mTvRealName.setText(realname);
                }
            }

            // phone
            if (!TextUtils.isEmpty(resp.getPhone_number())) {
                // The password label is only updated in this branch, when a phone number is bound.
                phone_item.setEnabled(false);
                phone_text.setText(resp.getPhone_number());
                phone_arrow_img.setVisibility(View.GONE);

                // 密码
                pwd_text.setText(TextUtils.isEmpty(resp.getPassword()) ? "设置密码" : "修改密码");
            } else {
                // With no phone bound, PhoneAddActivity is opened straight away, so every
                // successful load without a phone pushes that screen.
                phone_item.setEnabled(true);
                phone_arrow_img.setVisibility(View.VISIBLE);
                PhoneAddActivity.start(UserInfoActivity.this);
            }
            // Computed outside the phone branch, so it follows the reply even when the label is
            // not updated.
            pwdEmpty = TextUtils.isEmpty(resp.getPassword());

            // alipay
            if (!TextUtils.isEmpty(resp.getProfit().getAlipay_account())) {
                // An empty account leaves alipay_text showing its layout text.
                alipay_text.setText(resp.getProfit().getAlipay_account());
            }
        }
    }

    @OnClick({R.id.nick_item, R.id.pwd_item, R.id.phone_item, R.id.alipay_item, R.id.wechat_item, R.id.ll_real_name, R.id.pic_item})
    public void onClick(View view) {
        // One handler serves all seven rows and picks the action by view id.
        switch (view.getId()) {
            case R.id.nick_item: {
                UpdateNickNameActivity.start(UserInfoActivity.this);
                break;
            }
            case R.id.pwd_item: {
                UpdatePwdActivity.start(UserInfoActivity.this, pwdEmpty);
                break;
            }
            case R.id.phone_item: {
                PhoneAddActivity.start(UserInfoActivity.this);
                break;
            }
            case R.id.alipay_item: {
                AlipayActivity.start(UserInfoActivity.this);
                break;
            }
            case R.id.wechat_item: {
                // Tapping WeChat does nothing until the info has loaded, and nothing once an
                // account is bound.
                if (data != null) {
                    if (data.getWechat() == null) {
                        WXEntryActivity.start(UserInfoActivity.this);
                    }
                }
                break;
            }
            case R.id.ll_real_name:{ //实名认证
                RealNameActivity.start(UserInfoActivity.this);
                break;
            }
            case R.id.pic_item:{
                // 上传图片
                ImageGridActivity.start(this, false, "UserInfoActivity");
                break;
            }
            default:
                break;
        }
    }

    @Subscribe
    public void onImageSelectEvent(ImageSingleSelectedEvent event) {
        // Events carrying any other type string are skipped, so picks made for other screens do
        // not upload here.
        if ("UserInfoActivity".equals(event.getType())) {
            final String users = AppContext.getUuid();
            String path = event.getImageItem().getPath();
            File file = new File(path);
            // The local file is shown as the new avatar before the upload, and this handler does
            // not restore the old one if the upload fails.
            GlideApp
                    .with(UserInfoActivity.this)
                    .asBitmap()
                    .circleCrop()
                    .load(file)
                    .into(pic_img);

            // The image goes up as a single multipart part named "pic", using the file's own name.
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("pic", file.getName(), requestFile);

            // onCompleted and onError both dismiss this dialog, so it closes whether the request
            // ends normally or with an error.
            ToastUtil.showLoadingDialog(UserInfoActivity.this);
            // The request runs on the IO scheduler and its callbacks run on the main thread, where
            // toasts and view work belong.
            ApiFactory.getUserAPI()
                    .updatePic(users, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<UpdatePicResp>() {
                        @Override
                        public void onCompleted() {
                            ToastUtil.dismissLoadingDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtil.dismissLoadingDialog();
                        }

                        @Override
                        public void onNext(UpdatePicResp result) {
                            if (result.isSuccess()) {
                                // A User holding only the new picture URL is broadcast with the
                                // "updateInfo" tag for any subscriber that shows the avatar.
                                User user = new User();
                                user.setPic(result.getUrl());
                                EventBus.getDefault().post(new UserViewChangeEvent("updateInfo", user));
                                ToastUtil.success(UserInfoActivity.this, result.getMsg(), true).show();

                            } else {
                                ToastUtil.error(UserInfoActivity.this, result.getMsg(), true).show();
                            }
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard makes unregistering harmless when registration never happened; instance is
        // cleared last.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        instance = null;
    }
}
