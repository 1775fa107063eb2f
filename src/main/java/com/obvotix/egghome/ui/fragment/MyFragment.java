/*
 * Shows the current user's profile, balances, invite code and a menu built from server data, or a
 * sign-in panel when no user is logged in. Each time the fragment resumes it picks one of the two
 * layouts: loginSuccess asks the presenter for the profile and then the menu, and the showMenu
 * callback in turn asks for message counts, so showMessageNum edits rows that showMenu has already
 * placed in the adapter. EventBus events keep the screen in step with login, logout, password
 * changes, profile edits and the device check; the subscription starts in setupViews and ends in
 * onDestroy. Changing the avatar goes out through ImageGridActivity, comes back as an
 * ImageSingleSelectedEvent, uploads the file, and then posts an "updateInfo" event that this same
 * fragment handles.
 */
package com.obvotix.egghome.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.presenter.MyPresenter;
import com.obvotix.egghome.api.response.DynamicNoticeBean;
import com.obvotix.egghome.api.response.MenuItem;
import com.obvotix.egghome.api.response.UpdatePicResp;
import com.obvotix.egghome.api.response.UserInfoResp;
import com.obvotix.egghome.api.view.IMyView;
import com.obvotix.egghome.bean.User;
import com.obvotix.egghome.helper.DevinfoHelper;
import com.obvotix.egghome.ui.activity.communicate.CommunicateActivity;
import com.obvotix.egghome.ui.activity.communicate.LuckyBagActivity;
import com.obvotix.egghome.ui.activity.communicate.PacketCardListActivity;
import com.obvotix.egghome.ui.activity.user.WebViewActivity;
import com.obvotix.egghome.ui.activity.user.WebViewNeedReadActivity;
import com.obvotix.egghome.ui.activity.user.invite.InviteMainActivity;
import com.obvotix.egghome.ui.activity.user.login.LoginActivity;
import com.obvotix.egghome.ui.activity.user.login.LoginExceptionActivity;
import com.obvotix.egghome.ui.activity.user.login.MobileLoginActivity;
import com.obvotix.egghome.ui.activity.user.setting.ImageGridActivity;
import com.obvotix.egghome.ui.activity.user.setting.PostCollectionActivity;
import com.obvotix.egghome.ui.activity.user.setting.PostHistoryActivity;
import com.obvotix.egghome.ui.activity.user.setting.SettingsActivity;
import com.obvotix.egghome.ui.activity.user.setting.UserInfoActivity;
import com.obvotix.egghome.ui.activity.user.task.bubble.BubbleDynamicActivity;
import com.obvotix.egghome.ui.activity.user.wallet.CashCardActivity;
import com.obvotix.egghome.ui.activity.user.wallet.CashMainActivity;
import com.obvotix.egghome.ui.adapter.UserMenuAdapter;
import com.obvotix.egghome.ui.base.BaseMvpFragment;
import com.obvotix.egghome.ui.event.ImageSingleSelectedEvent;
import com.obvotix.egghome.ui.event.IsRightDeviceEvent;
import com.obvotix.egghome.ui.event.MainFragmentSelectedEvent;
import com.obvotix.egghome.ui.event.UserViewChangeEvent;
import com.obvotix.egghome.utils.ClipboardUtil;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.GlideApp;
import com.obvotix.egghome.widget.LinearLayoutManagerFixed;
import com.obvotix.egghome.wxapi.WXEntryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 个人信息
 */
public class MyFragment extends BaseMvpFragment<MyPresenter> implements IMyView {

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.menuRecyclerview)
    RecyclerView mMenuRecView;
    @BindView(R.id.notLoginView)
    LinearLayout mNotLoginView;
    @BindView(R.id.iv_user_pic)
    ImageView mUserPic;
    @BindView(R.id.tv_nickname)
    TextView mNickname;
    @BindView(R.id.version_text)
    TextView mVersion;
    @BindView(R.id.iv_invite)
    ImageView ivInvite;
    @BindView(R.id.tv_cash)
    TextView tvCash;
    @BindView(R.id.tv_gold)
    TextView tvGold;
    @BindView(R.id.ll_common_btn)
    LinearLayout mLLCommonBtn;
    @BindView(R.id.tv_invite_code)
    TextView tvInviteCode;

    private UserMenuAdapter mAdapter;
    /**
     * Starts as true so both login buttons work until an IsRightDeviceEvent says otherwise; only
     * the wechatBtn and phoneBtn branches of onClick read it.
     */
    private boolean isRightDevice = true;

    /**
     * 菜单列表使用的数据
     */
    private List<MenuItem> mDatas = new ArrayList<>();
    /**
     * Set to true by any top-area button in onClick and to false by a menu row tap. loginSuccess
     * focuses the avatar only while it is true, so coming back from a page opened from a menu row
     * does not pull the view to the avatar.
     */
    private boolean isClickTop = true;

    /**
     * The argument Bundle is empty; nothing in this class reads arguments.
     */
    public static MyFragment newInstance() {
        MyFragment fragment = new MyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void setupViews(View view, Bundle savedInstanceState) {
        //处理对当前页面的注册以及取消注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mMenuRecView.setLayoutManager(new LinearLayoutManagerFixed(getActivity()));
        // The adapter starts on the still-empty mDatas list; pressResponse later swaps in the
        // server menu through setNewData.
        mAdapter = new UserMenuAdapter(getActivity(), mDatas);
        mMenuRecView.setAdapter(mAdapter);

        //解决NestedScrollView嵌套RecyclerView滑动不流畅
        mMenuRecView.setNestedScrollingEnabled(false);

        // 上报设备
        presenter.reportDevinfo();
    }

    private void initUserInfo() {
        presenter.getUserInfo();
    }

    @Override
    public void showUserInfo(UserInfoResp resp) {
        mNickname.setText(resp.getNickname());

        GlideApp.with(getActivity()).asBitmap()
                .circleCrop().load(resp.getPortrait())
                .into(mUserPic);

        // Appends the currency unit to the raw value, e.g. a convert_cash of 3.5 shows as "3.5元".
        tvCash.setText(resp.getConvert_cash()+"元");

        tvGold.setText(resp.getProfit().getActive_money()+"金币");

        tvInviteCode.setText("点击复制邀请码:" + resp.getInvite_code());
    }

    /**
     * 绘制菜单界面
     */
    private void rendererMenu() {
        presenter.getUserMenu();
    }

    @Override
    public void showMenu(List<MenuItem> menuItems) {
        pressResponse(menuItems);
        // 加载消息条数
        initMessageNum();
    }

    /**
     * 响应菜单选项
     */
    private void pressResponse(List<MenuItem> menuItems) {
        // setNewData replaces the whole row list, and the click listener is set again on each
        // call, replacing the previous one.
        mAdapter.setNewData(menuItems);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row from the adapter at click time, so the item always comes from the
                // latest list passed to setNewData.
                MenuItem item = (MenuItem) adapter.getItem(position);
                doAction(item);
                isClickTop = false;
            }
        });
    }

    /**
     * 处理点击菜单后的动作
     *
     * @param item MenuItem
     */
    private void doAction(MenuItem item) {
        // Every menu action needs a logged-in user; otherwise the login screen opens. Type "web"
        // opens the row's href in a web view titled with the row's name. Type "app" picks a screen
        // by the trimmed href. Any other type or href does nothing.
        if (!AppContext.isUserLogedin()) {
            notLogin();
        } else {
            if ("web".equals(item.getType())) {
                WebViewActivity.start(getActivity(), item.getName(), item.getHref());
            } else if ("app".equals(item.getType())) {
                // Each comparison trims the href, so a value such as " lucky_bag " still matches.
                if ("invite_friends".equals(item.getHref().trim())) {
                    InviteMainActivity.start(getActivity());
                } else if ("task_center".equals(item.getHref().trim())) {
                    // This entry opens no screen of its own; it posts a MainFragmentSelectedEvent
                    // carrying 2.
                    EventBus.getDefault().post(new MainFragmentSelectedEvent(2));
                } else if ("my_favorite".equals(item.getHref().trim())) {
                    PostCollectionActivity.start(getActivity());
                } else if ("my_historys".equals(item.getHref().trim())) {
                    PostHistoryActivity.start(getActivity());
                } else if ("system_set".equals(item.getHref().trim())) {
                    SettingsActivity.start(getActivity());
                } else if ("search_task".equals(item.getHref().trim())) {
                    // The three task-notice entries open the same read-first web view with the
                    // same title, differing only in the document path appended to USER_API_SERVER.
                    WebViewNeedReadActivity.start(getActivity(), "任务须知", AppContext.USER_API_SERVER + "/document/search-task");
                } else if ("eastday_task".equals(item.getHref().trim())) {
                    WebViewNeedReadActivity.start(getActivity(), "任务须知", AppContext.USER_API_SERVER + "/document/eastday");
                } else if ("todaylook_task".equals(item.getHref().trim())) {
                    WebViewNeedReadActivity.start(getActivity(), "任务须知", AppContext.USER_API_SERVER + "/document/todaylook");
                } else if ("dynamic".equals(item.getHref().trim())) {
                    // "dynamic" and "at_me" open the same activity with an empty first argument,
                    // telling the two apart only by "my" and "at".
                    BubbleDynamicActivity.start(getActivity(), "", "my");
                } else if ("commun".equals(item.getHref().trim())) {
                    CommunicateActivity.start(getActivity());
                } else if ("at_me".equals(item.getHref().trim())) {
                    BubbleDynamicActivity.start(getActivity(), "", "at");
                } else if ("red_packet_catd".equals(item.getHref().trim())) {
                    PacketCardListActivity.start(getActivity(), "", false);
                } else if ("lucky_bag".equals(item.getHref().trim())) {
                    LuckyBagActivity.start(getActivity());
                }
            }
        }
    }

    @OnClick({R.id.btn_getmoney, R.id.tv_invite_code, R.id.iv_invite, R.id.iv_user_pic, R.id.tv_nickname,
            R.id.btn_cash, R.id.btn_income, R.id.btn_invite, R.id.wechatBtn, R.id.phoneBtn})
    public void onClick(View view) {
        int id = view.getId();
        isClickTop = true;
        switch (id) {
            // 唤醒提现
            case R.id.btn_cash:
            // btn_cash and btn_getmoney share one branch and open the same cash card screen.
            case R.id.btn_getmoney:
                if(AppContext.isUserLogedin()) {
                    CashCardActivity.start(getActivity());
                }else{
                    notLogin();
                }
                break;
            case R.id.tv_invite_code:
                if(AppContext.isUserLogedin()) {
                    // Recovers the bare code from the label, e.g. "点击复制邀请码:AB12" becomes "AB12".
                    // The copy depends on the prefix written in showUserInfo.
                    String numCode = tvInviteCode.getText().toString().replace("点击复制邀请码:", "").trim();
                    ClipboardUtil.copyText(getActivity(), numCode);
                    ToastUtil.success(getActivity(), "复制成功", true).show();
                }else{
                    notLogin();
                }
                break;
            // Unlike btn_invite below, this invite entry opens without checking login.
            case R.id.iv_invite:
                // 唤醒邀请
                InviteMainActivity.start(getActivity());
                break;
            case R.id.iv_user_pic:
                if (AppContext.isUserLogedin()) {
                    showDialog();
                } else {
                    notLogin();
                }
                break;
            case R.id.tv_nickname:
                if (AppContext.isUserLogedin()) {
                    // 修改昵称
                    UserInfoActivity.start(getActivity());
                } else {
                    notLogin();
                }
                break;
            case R.id.btn_income:
                if(AppContext.isUserLogedin()) {
                    CashMainActivity.start(getActivity());
                }else{
                    notLogin();
                }
                break;
            case R.id.btn_invite:
                if(AppContext.isUserLogedin()) {
                    InviteMainActivity.start(getActivity());
                }else{
                    notLogin();
                }
                break;
            case R.id.wechatBtn:
                // On a device the check has rejected, this button opens the login exception
                // screen, while the phone button below only shows a warning toast.
                if (isRightDevice) {
                    WXEntryActivity.start(getActivity());
                } else {
                    LoginExceptionActivity.start(getActivity());
                }
                break;
            case R.id.phoneBtn:
                if (isRightDevice) {
                    MobileLoginActivity.start(getActivity());
                } else {
                    ToastUtil.warning(getContext(), "不支持此设备").show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The "MyFragment" tag passed to the picker is the value onImageSelectEvent matches, which
     * ties the selected image back to this screen.
     */
    public void showDialog() {
        //创建对话框
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setTitle("提示");
        dialog.setMessage("是否更换头像");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ImageGridActivity.start(getActivity(), false, "MyFragment");
                    }
                });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @SuppressLint("SetTextI18n")
    private void loginSuccess() {
        initUserInfo();
        mVersion.setVisibility(View.VISIBLE);
        // The version shown is a fixed text appended to the app name, not read from the package.
        mVersion.setText(getString(R.string.app_name) + "V1.0.0");
        mNotLoginView.setVisibility(View.GONE);

        scrollView.setVisibility(View.VISIBLE);
        mMenuRecView.setVisibility(View.VISIBLE);

        tvInviteCode.setVisibility(View.VISIBLE);
        mLLCommonBtn.setVisibility(View.VISIBLE);

        rendererMenu();

        // Requesting focus on the avatar inside the NestedScrollView brings the top into view.
        // This is skipped after a menu row tap, so the user returns to the same scroll position.
        if (isClickTop) {
            mUserPic.setFocusable(true);//防止holder/行条目 抢focus而导致自动跳行
            mUserPic.setFocusableInTouchMode(true);
            mUserPic.requestFocus();
        }
    }

    /**
     * Only resets the views to the signed-out state and reruns DevinfoHelper.setup; it does not
     * end the session. The event handler calls notLoginChanger first when a session must be ended,
     * while onResume calls this alone when nobody is logged in.
     */
    private void logout() {
        mNickname.setText("登录/注册");
        GlideApp.with(getActivity()).asBitmap()
                .circleCrop()
                .load(R.drawable.ic_user_pic_default)
                .into(mUserPic);
        mMenuRecView.setVisibility(View.GONE);
        mNotLoginView.setVisibility(View.VISIBLE);
        tvInviteCode.setVisibility(View.GONE);
        mLLCommonBtn.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        DevinfoHelper devinfoHelper = new DevinfoHelper(getActivity());
        devinfoHelper.setup();
    }

    //动态消息申请
    private void initMessageNum() {
        presenter.getDynamicNoticeNum();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showMessageNum(DynamicNoticeBean result) {
        // Counts are matched to rows by display name rather than href, so renaming a row on the
        // server detaches its badge. The "@提到我" row shows two counts summed, e.g. at_count 2 and
        // inform_count 3 give 5.
        List<MenuItem> data = mAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if ("消息".equals(data.get(i).getName())) {
                data.get(i).setNum(result.getMsg_count());
                mAdapter.notifyItemChanged(i);
            } else if ("@提到我".equals(data.get(i).getName())) {
                data.get(i).setNum(result.getAt_count() + result.getInform_count());
                mAdapter.notifyItemChanged(i);
            } else {
                data.get(i).setNum(0);
            }
        }
        // The event is posted only when the total is zero. This class's own UserViewChangeEvent
        // handler has no branch for "messageNumUpdate".
        if (result.getTotal_count() == 0) {
            EventBus.getDefault().post(new UserViewChangeEvent("messageNumUpdate"));
        }
    }

    /**
     * The login screen opens for every action that needs a user when none is logged in.
     */
    private void notLogin() {
        LoginActivity.start(getActivity());
    }


    /**
     * Ends the session in AppContext; logout() then handles the views.
     */
    private void notLoginChanger() {
        AppContext.logout();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPost(UserViewChangeEvent event) {
        String state = event.getStatus();
        if ("logined".equals(state)) {
            loginSuccess();
        }

        if ("exitLogin".equals(state)) {
            notLoginChanger();
            logout();
        }

        if ("updatePassword".equals(state)) {
            notLoginChanger();
            logout();
            ToastUtil.info(getActivity(), "密码已修改，请重新登录", true).show();
            LoginActivity.start(getActivity());
        }

        if ("updateInfo".equals(state)) {

            // Only non-empty fields override the stored user. The avatar upload sends just a
            // picture, so the nickname is left as it was, and AppContext.login stores the merged
            // user again.
            User user = event.getUser();
            if (user != null) {
                User localUser = AppContext.user;

                if (!TextUtils.isEmpty(user.getPic())) {
                    GlideApp.with(getActivity()).asBitmap()
                            .circleCrop().load(user.getPic())
                            .into(mUserPic);
                    localUser.setPic(user.getPic());
                }
                if (!TextUtils.isEmpty(user.getNickname())) {
                    mNickname.setText(user.getNickname());
                    localUser.setNickname(user.getNickname());
                }
                AppContext.login(localUser);
            }

        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventPost(IsRightDeviceEvent event) {
        isRightDevice = event.isRightDevice();
    }

    @Subscribe
    public void onImageSelectEvent(ImageSingleSelectedEvent event) {
        if ("MyFragment".equals(event.getType())) {
            String users = AppContext.getUuid();
            String path = event.getImageItem().getPath();
            // 立马用Glide加载
            File file = new File(path);
            GlideApp.with(getActivity()).asBitmap()
                    .circleCrop().load(file)
                    .into(mUserPic);
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // MultipartBody.Part is used to send also the actual file name
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("pic", file.getName(), requestFile);

            // The loading dialog is closed in both onCompleted and onError, so it goes away
            // whether the upload succeeds or fails.
            ToastUtil.showLoadingDialog(getActivity());

            ApiFactory.getUserAPI().updatePic(users, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UpdatePicResp>() {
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
                    // On success only the server URL is put in a new User and posted as
                    // "updateInfo", which replaces the local preview with the remote picture and
                    // saves it in AppContext.user.
                    if (result.isSuccess()) {
                        User user = new User();
                        user.setPic(result.getUrl());
                        EventBus.getDefault().post(new UserViewChangeEvent("updateInfo", user));
                        ToastUtil.success(getActivity(), result.getMsg(), true).show();
                    } else {
                        ToastUtil.error(getActivity(), result.getMsg(), true).show();
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppContext.isUserLogedin()) {
            loginSuccess();
        } else {
            logout();
        }
    }


    @Override
    public void onDestroy() {
        //处理对当前页面的注册以及取消注册
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    @Override
    protected MyPresenter createPresenter() {
        return new MyPresenter(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            presenter.getDynamicNoticeNum();
        }
    }
}
