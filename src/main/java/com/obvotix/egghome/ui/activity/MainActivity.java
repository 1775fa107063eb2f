/*
 * Hosts the app's main tabbed screen, swapping fragments in a single container as bottom tabs are
 * selected. setupViews registers for EventBus and requests storage permission. It then builds the
 * tabs, schedules a delayed version check, reports device data when logged in, and takes one
 * location fix to store the city. It also prunes week-old read records, starts a 30-second message
 * poll and routes the launch intent. MainPresenter results come back through the show* callbacks,
 * which update a badge on tab 3 together with EventBus events. Fragment visibility is tracked in
 * currentFragment and re-hidden around state save and restore, and the saved bundle makes onResume
 * reselect tab 0 once after recreation.
 */
package com.obvotix.egghome.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.obvotix.egghome.App;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.MainPresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.DynamicNoticeBean;
import com.obvotix.egghome.api.response.ProfitConfigResp;
import com.obvotix.egghome.api.view.IMainView;
import com.obvotix.egghome.greendao.daoOperate.CityConfigDaoOpe;
import com.obvotix.egghome.greendao.daoOperate.ReadConfigDaoOpe;
import com.obvotix.egghome.greendao.entity.CityConfig;
import com.obvotix.egghome.greendao.entity.ReadConfig;
import com.obvotix.egghome.helper.CheckVersionHelper;
import com.obvotix.egghome.helper.DevinfoHelper;
import com.obvotix.egghome.ui.activity.article.ArticleDetailActivity;
import com.obvotix.egghome.ui.activity.user.WebViewActivity;
import com.obvotix.egghome.ui.activity.user.feedback.FeedbackActivity;
import com.obvotix.egghome.ui.activity.user.message.MessageActivity;
import com.obvotix.egghome.ui.base.BaseKinedStatusBarActivity;
import com.obvotix.egghome.ui.event.DoubleClickEvent;
import com.obvotix.egghome.ui.event.MainFragmentSelectedEvent;
import com.obvotix.egghome.ui.event.TabSelectEvent;
import com.obvotix.egghome.ui.event.UserViewChangeEvent;
import com.obvotix.egghome.ui.fragment.FindFragment;
import com.obvotix.egghome.ui.fragment.HomeFragment;
import com.obvotix.egghome.ui.fragment.MyFragment;
import com.obvotix.egghome.ui.fragment.VideoFragment;
import com.obvotix.egghome.utils.DeviceUtil;
import com.obvotix.egghome.utils.PreferenceUtils;
import com.obvotix.egghome.utils.StringUtil;
import com.obvotix.egghome.widget.bottomTab.BottomTabData;
import com.yanzhenjie.alertdialog.AlertDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Implements IMainView so that MainPresenter, created in createPresenter, can push profit config,
 * report and message-count results back through the show* methods.
 */
public class MainActivity extends BaseKinedStatusBarActivity<MainPresenter>
        implements IMainView {
    /**
     * Time of the back press that last showed the exit toast. Starting at 0 makes the first press
     * always show the toast, because the current time minus 0 exceeds 2000.
     */
    private long firstTime = 0;
    @BindView(R.id.bottom_tab_layout)
    TabLayout mTabLayout;

    /**
     * Starts as a bare Fragment that is never added, so the first tab selection has a non-null
     * target for hide().
     */
    Fragment currentFragment = new Fragment();
    /**
     * Slots match tab positions 0 to 3 when APP_UP is not 1. onAttachFragment expects
     * HomeFragment, VideoFragment, FindFragment and MyFragment in that order.
     */
    private Fragment[] mFragments = new Fragment[4];
    /**
     * Two-slot counterpart to mFragments, filled by initTab only when APP_UP is 1.
     */
    private Fragment[] mFragments_up = new Fragment[2];
    /**
     * Non-null only when the activity is recreated from saved state; onResume consumes it once and
     * clears it.
     */
    private Bundle bundle;
    private static final long DOUBLE_TIME = 300; //快速点击间隔
    /**
     * Static, so it is shared by every instance and survives activity recreation within the
     * process.
     */
    private static long lastClickTime = 0;

    /**
     * Handle to the message-polling interval; it is cancelled on logout and in onDestroy.
     */
    private Subscription subscribe;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        bundle = savedInstanceState;
        // EventBus throws if the same subscriber registers twice, so the check keeps repeated
        // setup from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        permission();
        // Tabs must exist before anything reads them, such as getMsgView in the presenter
        // callbacks.
        initTab();
        checkVersion();
        profitConfig();
        reportAppList();
        initLocation();
        initDBData();
        //定时拉取我的消息数量
        getMessagesRegularly();
        // Handles extras of the launching intent with the same routing used for intents delivered
        // later.
        onNewIntent(getIntent());
    }


    //定时拉取我的消息数量
    private void getMessagesRegularly() {
        // Observable.interval first emits after 30 seconds and then every 30 seconds on RxJava's
        // computation scheduler. onBackpressureDrop discards ticks that arrive while the previous
        // one is still being handled.
        subscribe = Observable.interval(30000, TimeUnit.MILLISECONDS).onBackpressureDrop()
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Login is checked on every tick, so ticks while logged out fetch nothing.
                        if (AppContext.isUserLogedin()) {
                            presenter.getDynamicNoticeNum();
                        }
                    }
                });
    }

    private void initTab() {
        if (AppContext.APP_UP == 1){
            // Only one of the two arrays is filled, and the other keeps its empty slots.
            mFragments_up = BottomTabData.getFragments();
        }else {
            mFragments = BottomTabData.getFragments();
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onTabItemSelected(tab.getPosition());
                //改变Tab 状态
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    View view = mTabLayout.getTabAt(i).getCustomView();
                    // Tabs without a custom view have no icon or text to restyle.
                    if (view == null) {
                        continue;
                    }
                    ImageView icon = (ImageView) view.findViewById(R.id.tab_content_img);
                    TextView text = (TextView) view.findViewById(R.id.tab_content_text);
                    // Icon arrays are indexed by tab position. The selected tab gets its pressed
                    // icon and colorBase text, and the others get the normal icon and black text.
                    if (i == tab.getPosition()) {
                        if (AppContext.APP_UP == 1){
                            icon.setImageResource(BottomTabData.mTabResPressed_up[i]);
                        }else {
                            icon.setImageResource(BottomTabData.mTabResPressed[i]);
                        }

                        text.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.colorBase));
                    } else {
                        if (AppContext.APP_UP == 1){
                            icon.setImageResource(BottomTabData.mTabRes_up[i]);
                        }else {
                            icon.setImageResource(BottomTabData.mTabRes[i]);
                        }
                        text.setTextColor(ContextCompat.getColor(getBaseContext(), android.R.color.black));
                    }
                }

                // Only position 2 broadcasts a TabSelectEvent, and position 2 exists only in the
                // four-tab layout.
                if (tab.getPosition() == 2) {
                    EventBus.getDefault().post(new TabSelectEvent(2));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Double-tap detection compares against the previous reselect. With lastClickTime
                // 1000 and currentTime 1250, the gap of 250 is under 300 and the event is posted.
                // Only tabs 0 and 1 post DoubleClickEvent, and lastClickTime updates on every
                // reselect, so a third quick tap fires again.
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime < DOUBLE_TIME) {
                    if (tab.getPosition() == 0) {
                        EventBus.getDefault().post(new DoubleClickEvent(0));
                    } else if (tab.getPosition() == 1) {
                        EventBus.getDefault().post(new DoubleClickEvent(1));
                    }
                }
                lastClickTime = currentTime;
            }
        });
        // The listener is attached before tabs are added, so TabLayout's automatic selection of
        // the first added tab runs onTabSelected and shows fragment 0.
        if (AppContext.APP_UP == 1){
            for (int i = 0; i < 2; i++) {
                mTabLayout.addTab(mTabLayout.newTab().setCustomView(BottomTabData.getTabView(this, i)));
            }
        }else {
            // 初始化View
            for (int i = 0; i < 4; i++) {
                mTabLayout.addTab(mTabLayout.newTab().setCustomView(BottomTabData.getTabView(this, i)));
            }
        }

    }


    /**
     * Maps the position to a fragment, falling back to slot 0 for an unlisted position. A fragment
     * is added on its first visit and only hidden or shown afterwards, which keeps each fragment's
     * view and state alive between tab switches.
     */
    private void onTabItemSelected(int position) {
        if (AppContext.APP_UP == 1){
            Fragment fragment = mFragments_up[0];
            switch (position) {
                case 0:
                    fragment = mFragments_up[0];
                    break;
                case 1:
                    fragment = mFragments_up[1];
                    break;
            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // isAdded distinguishes a first visit, which needs add, from a return visit, which
            // only needs show.
            if (!fragment.isAdded()) {
                if (currentFragment != null) {
                    ft.hide(currentFragment);
                }
                // The class name is used as the tag, so each fragment type has at most one tag in
                // the container.
                ft.add(R.id.home_container, fragment, fragment.getClass().getName());
                // commitAllowingStateLoss keeps tab switches that happen after onSaveInstanceState
                // from throwing.
                ft.commitAllowingStateLoss();

            } else {
                // Reselecting the current fragment hides and shows it in one transaction, leaving
                // it visible.
                ft.hide(currentFragment).show(fragment).commitAllowingStateLoss();
            }
            // Must be updated after every switch, because the next selection, onRestart and the
            // hide calls all rely on it.
            currentFragment = fragment;
        }else {
            Fragment fragment = mFragments[0];
            switch (position) {
                case 0:
                    fragment = mFragments[0];
                    break;
                case 1:
                    fragment = mFragments[1];
                    break;
                case 2:
                    fragment = mFragments[2];
                    break;
                case 3:
                    fragment = mFragments[3];
                    break;
            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (!fragment.isAdded()) {
                if (currentFragment != null) {
                    ft.hide(currentFragment);
                }
                ft.add(R.id.home_container, fragment, fragment.getClass().getName());
                ft.show(fragment);
                ft.commitAllowingStateLoss();
            } else {
                ft.hide(currentFragment).show(fragment).commitAllowingStateLoss();
            }
            currentFragment = fragment;
        }

    }

    /**
     * When the fragment manager reattaches fragments, for example after recreation, this stores
     * each one in its slot by type. Only empty slots are filled, so an instance already held is
     * never replaced, and mFragments_up is never touched here.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        if (mFragments[0] == null && fragment instanceof HomeFragment) {
            mFragments[0] = (HomeFragment) fragment;
        } else if (mFragments[1] == null && fragment instanceof VideoFragment) {
            mFragments[1] = (VideoFragment) fragment;
        } else if (mFragments[2] == null && fragment instanceof FindFragment) {
            mFragments[2] = (FindFragment) fragment;
        } else if (mFragments[3] == null && fragment instanceof MyFragment) {
            mFragments[3] = (MyFragment) fragment;
        }
    }

    /**
     * Asks for external storage write access only on API 23 and above, where runtime permissions
     * apply. The result is delivered to onRequestPermissionsResult.
     */
    public void permission() {
        //判断当前系统是否为6.0及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this)
                    .requestCode(100)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                            // Shown when a rationale is required. The positive button resumes the
                            // request, and the negative button cancels it.
                            AlertDialog.newBuilder(MainActivity.this)
                                    .setTitle("友情提示")
                                    .setMessage("您没有开通保存图片到SD卡的权限，无法保存图片，APP无法正常运作！")
                                    .setPositiveButton("好，开通", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            rationale.resume();
                                        }
                                    })
                                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            rationale.cancel();
                                        }
                                    }).show();
                        }
                    }).start();
        }
    }

    private void checkVersion() {
        // The helper is built now, but the check runs once after a 6-second timer on RxJava's
        // computation scheduler.
        final CheckVersionHelper update = new CheckVersionHelper(this);
        Observable.timer(6000, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                update.checkLastVersion(false);
            }
        });
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPost(UserViewChangeEvent event) {
        String status = event.getStatus();
        // Hides the tab 3 badge when another screen reports that the message count changed.
        if ("messageNumUpdate".equals(status)) {
            TextView tv_msgs = getMsgView(3);
            if (tv_msgs != null) {
                tv_msgs.setVisibility(View.GONE);
            }
        }
        // On logout, the badge is hidden and polling stops. getMessagesRegularly is called only
        // from setupViews, so polling starts again only when setupViews runs again.
        if ("exitLogin".equals(status)) {
            TextView tv_msgs = getMsgView(3);
            if (tv_msgs != null) {
                tv_msgs.setVisibility(View.GONE);
            }
            if (subscribe != null&& !subscribe.isUnsubscribed()){
                subscribe.unsubscribe();
            }
        }
    }


    /**
     * Returns the badge view inside the tab's custom view. It returns null when the index has no
     * tab, for example index 3 in the two-tab layout, and callers skip the update in that case.
     */
    private TextView getMsgView(int index) {
        TabLayout.Tab tab = mTabLayout.getTabAt(index);
        if (tab == null) {
            return null;
        }
        View tabCustomView = tab.getCustomView();
        return (TextView) tabCustomView.findViewById(R.id.tv_msgs);
    }

    private void profitConfig() {
        if (AppContext.isUserLogedin()) {
            presenter.profitConfig();
        }
    }

    /**
     * Runs only for logged-in users. Width, height and dpi are sent as decimal strings, and
     * density is sent as a float string.
     */
    private void reportAppList() {
        if (AppContext.isUserLogedin()) {
            String w = "" + DeviceUtil.getDeviceWidth(this);
            String h = "" + DeviceUtil.getDeviceHeight(this);
            String dpi = "" + DeviceUtil.getDeviceDpi(this);
            float density = DeviceUtil.getDeviceDensity(this);
            presenter.reportAppList(w, h, dpi, String.valueOf(density));
            // A pending positive take_background count is reported, and showReportTakeBackground
            // resets it to 0 after the response.
            int take_background = PreferenceUtils.getPrefInt(App.getContext(), "take_background",0);
            if (take_background>0){
                presenter.reportTakeBackground(take_background);
            }
        }
    }

    private void initLocation() {
        // Configured for a single high-accuracy fix with caching disabled, so the stored city
        // comes from a fresh fix.
        AMapLocationClient mLocationClient = new AMapLocationClient(this);//初始化定位
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //只定位一次
        mLocationOption.setOnceLocation(true);
        //关闭缓存机制
        mLocationOption.setLocationCacheEnable(false);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();

        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    // Only error code 0 counts as a usable fix. Failed or null results store
                    // nothing.
                    if (aMapLocation.getErrorCode() == 0) {
                        String city = aMapLocation.getCity();
                        String district = aMapLocation.getDistrict();
                        String location = StringUtil.extractLocation(city, district);
                        // The key is always 1L, so every fix is saved under the same entry id.
                        CityConfig cityConfig = new CityConfig(1L, location);
                        CityConfigDaoOpe.saveData(MainActivity.this, cityConfig);
                    }
                }
            }
        });
    }

    //初始化本地表数据  删除大于一个星期的阅读卡
    private void initDBData() {
        // 604800000 ms equals 7 days × 24 hours × 60 minutes × 60 seconds × 1000 ms, so the query
        // receives the time exactly one week ago.
        long weekAgo = Calendar.getInstance().getTimeInMillis()-604800000;
        List<ReadConfig> configs = ReadConfigDaoOpe.queryTimeWhere(App.getContext(), weekAgo);
        // A null or empty result deletes nothing.
        if (configs != null && configs.size() > 0) {
            for (int i = 0; i < configs.size(); i++) {
                Long id = configs.get(i).getId();
                // Each matched record is deleted individually by its primary key.
                ReadConfigDaoOpe.deleteByKeyData(this, id);
            }
        }
    }



    //以下为 MainView回调方法
    @Override
    public void showProfitConfig(ProfitConfigResp resp) {

    }

    @Override
    public void showReportTakeBackground(BaseResult resp) {
        // Clears the counter once the report is answered, so the same count is not sent on the
        // next launch.
        PreferenceUtils.setPrefInt(App.getContext(), "take_background", 0);
    }

    @Override
    public void showMessageNum(DynamicNoticeBean resp) {
        TextView tv_msgs = getMsgView(3);
        if (tv_msgs == null) {
            return;
        }
        // Only the badge's visibility changes; the count itself is not written to the view.
        int total_count = resp.getTotal_count();
        if (total_count>0){
            tv_msgs.setVisibility(View.VISIBLE);
        }else{
            tv_msgs.setVisibility(View.GONE);
        }
    }

    //权限回调监听
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A new DevinfoHelper handles each permission result, including the storage request made
        // by permission().
        DevinfoHelper devinfoHelper = new DevinfoHelper(this);
        devinfoHelper.callbackPermission(requestCode,permissions,grantResults);
    }

    //以下为生命周期
    @Override
    protected void onResume() {
        super.onResume();
        // Runs only on the first resume after recreation, because the bundle is cleared right
        // away. Reselecting tab 0 shows a fragment after the fragments were all hidden during save
        // and restore.
        if (bundle != null) {
            onTabItemSelected(0);
            bundle = null;
        }
        // Refreshes the badge on every resume, in addition to the 30-second poll.
        if (AppContext.isUserLogedin()){
            presenter.getDynamicNoticeNum();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Stops the interval so its ticks no longer reach the presenter after destruction.
        if (subscribe != null&& !subscribe.isUnsubscribed()){
            subscribe.unsubscribe();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Shows the fragment recorded as current when the activity comes back from the stopped
        // state.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.show(currentFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Hides all four tracked fragments before the state is saved, so restored fragments come
        // back hidden rather than overlapping in the container.
        if (outState != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (mFragments[0] != null) {
                transaction.hide(mFragments[0]);
            }
            if (mFragments[1] != null) {
                transaction.hide(mFragments[1]);
            }
            if (mFragments[2] != null) {
                transaction.hide(mFragments[2]);
            }
            if (mFragments[3] != null) {
                transaction.hide(mFragments[3]);
            }
            // commitAllowingStateLoss() is called before super.onSaveInstanceState so the hide is
            // queued before the state is saved, and it does not throw if the state is already saved.
            transaction.commitAllowingStateLoss();

        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Hides every tracked fragment again before the superclass restores view state. With a
        // null bundle, the transaction is never committed.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (savedInstanceState != null) {
            if (mFragments[0] != null) {
                transaction.hide(mFragments[0]);
            }
            if (mFragments[1] != null) {
                transaction.hide(mFragments[1]);
            }
            if (mFragments[2] != null) {
                transaction.hide(mFragments[2]);
            }
            if (mFragments[3] != null) {
                transaction.hide(mFragments[3]);
            }
            transaction.commit();
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Routes by the msgType extra: "msg", "help", "web" and "post" each open one screen.
        // Intents without the extra, or with any other value, do nothing.
        if (intent != null && intent.hasExtra("msgType")) {
            String msgType = intent.getStringExtra("msgType");
            if (msgType.equals("msg")) {
                MessageActivity.start(this);
            }
            if (msgType.equals("help")) {
                FeedbackActivity.start(this);
            }
            if (msgType.equals("web")) {
                WebViewActivity.start(this, intent.getStringExtra("title"), intent.getStringExtra("url"));
            }
            if (msgType.equals("post")) {
                ArticleDetailActivity.start(this, intent.getStringExtra("code"));
            }
        }
    }

    //接收fragment回传选择tab item 事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabEvent(MainFragmentSelectedEvent event) {
        // Fragments choose a tab by posting its position. getTabAt returns null for an index that
        // does not exist, and select runs the tab listener, which switches fragments.
        TabLayout.Tab tab = mTabLayout.getTabAt(event.getPosition());
        if (tab != null) {
            tab.select();
        }
    }

    /**
     * 两秒内连按两次返回键退出程序
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Reacts to the back key on release. If more than 2000 ms have passed since the last
        // toast, it shows the toast and records the time. Otherwise System.exit(0) ends the
        // process, so with firstTime 5000 a press at 6500 gives 1500 and exits. Returning true for
        // the back key consumes it, and other keys go to the superclass.
        boolean canHandleKey =true;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
            } else
                System.exit(0);
        } else {
            canHandleKey = super.onKeyUp(keyCode, event);
        }
        return canHandleKey;
    }
}
