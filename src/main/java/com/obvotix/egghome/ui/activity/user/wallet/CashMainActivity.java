/*
 * Shows the user's earnings screen: a toolbar, three tabs of detail lists paged by a ViewPager,
 * and two balance labels. On setup it asks the presenter for wallet data, user info and task
 * completion. The presenter answers through showData, showUserInfo and showTaskCompleted, which
 * either keep the response in a field or write it to the labels. The cash buttons open the
 * withdrawal screen only after the wallet data has arrived. A share path loads a remote image as a
 * bitmap, asks for storage permission on Android 6 and later, and writes the file. It then shares
 * the file and reports the share to the presenter, whose answer comes back through
 * showFlauntProfit.
 */
package com.obvotix.egghome.ui.activity.user.wallet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.user.wallet.CashMainPresenter;
import com.obvotix.egghome.api.response.TaskCompletedResp;
import com.obvotix.egghome.api.response.UserInfoResp;
import com.obvotix.egghome.api.response.WelletDataResp;
import com.obvotix.egghome.api.response.task.ProfitResult;
import com.obvotix.egghome.api.view.user.wallet.ICashMainView;
import com.obvotix.egghome.ui.activity.user.WebViewActivity;
import com.obvotix.egghome.ui.adapter.user.profitDetail.DetailListFragmentAdapter;
import com.obvotix.egghome.ui.base.BaseKinedStatusBarActivity;
import com.obvotix.egghome.utils.BitmapUtil;
import com.obvotix.egghome.utils.ShareUtil;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.GlideApp;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.text.DecimalFormat;

import rx.functions.Action1;

public class CashMainActivity extends BaseKinedStatusBarActivity<CashMainPresenter> implements ICashMainView {

    /**
     * The same array feeds both the TabLayout and the pager adapter, so their count and order stay
     * matched.
     */
    private static String[] tabArr = {"分享奖励", "贡献奖励", "其它"};
    /**
     * Formatter for the default locale; showData sets its grouping size to 3.
     */
    DecimalFormat df1 = (DecimalFormat) DecimalFormat.getInstance();
    /**
     * Stays null until showData runs, and the cash buttons check it before navigating.
     */
    private WelletDataResp mData = null;
    /**
     * Task-completion response that the share path reads for the accumulated cash, image URL and
     * share text.
     */
    private TaskCompletedResp data;

    public static void start(Context context) {
        Intent intent = new Intent(context, CashMainActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tv_gold)
    TextView tvGold;
    @BindView(R.id.tv_money)
    TextView tvMoney;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_main;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        initToolbar(toolbar, "我的收益");
        // The tabs do not depend on any response, so they are built before the three requests are
        // sent.
        setupTabs();
        presenter.getData();
        presenter.getUserInfo();
        presenter.taskCompleted();
    }

    private void setupTabs() {
        for (String item : tabArr) {
            tabs.addTab(tabs.newTab().setText(item));
        }

        viewPager.setAdapter(new DetailListFragmentAdapter(getSupportFragmentManager(), tabArr));
        // Linking the tabs to the pager keeps the selected tab and the visible page in step.
        tabs.setupWithViewPager(viewPager);
    }

    @Override
    public void showData(WelletDataResp data) {
        df1.setGroupingSize(3);
        this.mData = data;
    }

    @Override
    public void showTaskCompleted(TaskCompletedResp data) {
        this.data = data;
    }

    @Override
    public void showUserInfo(UserInfoResp user) {
        // The empty-string prefix turns the number into text, so setText takes the CharSequence
        // overload rather than the resource-id one.
        tvGold.setText("" +  user.getProfit().getActive_money());
        tvMoney.setText(user.getConvert_cash() + "元");
    }

    @OnClick({R.id.ll_money, R.id.btn_wechat_share, R.id.btn_cash})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_money:
            case R.id.btn_cash:
                // Until showData has stored a response, a tap shows a loading toast and re-sends
                // the request instead of navigating. A later tap, after the response has arrived,
                // opens the withdrawal screen.
                if (mData == null) {
                    ToastUtil.info(this, "正在加载数据，请稍候", true).show();
                    presenter.getData();
                    return;
                }
                CashCardActivity.start(this);
                break;
            case R.id.btn_wechat_share:
                ShareIncomeActivity.start(this);
                break;
        }
    }

    /**
     * Checks run in order: the task response must exist, accumulated cash must be non-zero, and
     * the image URL must be non-empty; only then is the image loaded.
     */
    private void flantItemClicker() {
        if (data == null) {
            ToastUtil.error(this, "获取二维码图片失败,请稍候再试").show();
            return;
        }
        // Zero accumulated cash blocks sharing, with a message that the task opens after the first
        // withdrawal.
        if (data.getProfit().getAccumulated_cash() == 0) {
            ToastUtil.error(this, "此任务在首次提现之后开启").show();
        } else if (data == null || TextUtils.isEmpty(data.getFlaunt_image())) {
            ToastUtil.error(this, "获取二维码图片失败,请稍候再试").show();
        } else {
            // Glide decodes the URL into a Bitmap asynchronously, and onResourceReady runs once it
            // is loaded.
            GlideApp.with(this)
                    .asBitmap()
                    .load(data.getFlaunt_image())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                            // The file name is fixed, so each share overwrites the previous image
                            // in the temp folder.
                            final String picOutFilePath = AppContext.getTmpFolderPath() + "flaunt-share.png";
                            // On API 23+ write access is a runtime grant; if it is denied, nothing
                            // is shared and no profit is reported.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                RxPermissions rxPermissions = new RxPermissions(CashMainActivity.this);
                                rxPermissions
                                        .request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .subscribe(new Action1<Boolean>() {
                                            @Override
                                            public void call(Boolean granted) {
                                                if (granted) {
                                                    doShare(resource, picOutFilePath);
                                                }
                                            }
                                        });
                            } else {
                                doShare(resource, picOutFilePath);
                            }
                        }
                    });
        }
    }

    private void doShare(Bitmap resource, String picOutFilePath) {
        if (resource == null) {
            return;
        }
        // flauntProfit runs whenever the bitmap is non-null, whether or not the write and share
        // succeed.
        if (BitmapUtil.writeToFile(resource, picOutFilePath)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 绕过FileUriExposedException
                File pic = new File(picOutFilePath);
                // The authority must match a FileProvider declared in the manifest, or
                // getUriForFile throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(this, "com.obvotix.egghome.fileprovider", pic);
                ShareUtil.shareImageTextToFriend(this, uri, data.getFlaunt_text());
            } else {
                Uri uri = Uri.fromFile(new File(picOutFilePath));
                ShareUtil.shareImageTextToFriend(this, uri, data.getFlaunt_text());
            }
        }
        flauntProfit();
    }

    private void flauntProfit() {
        presenter.flauntProfit();
    }

    @Override
    public void showFlauntProfit(ProfitResult resp) {
        // Success shows the reward amount in a profit toast; failure shows the server's message.
        if (resp.isSuccess()) {
            ToastUtil.profit(this, resp.getProfit(), "晒收入奖励").show();
        } else {
            ToastUtil.error(this, resp.getMsg(), true).show();
        }
    }

    @Override
    protected CashMainPresenter createPresenter() {
        return new CashMainPresenter(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps items from being added twice if the menu is created again.
        menu.clear();
        getMenuInflater().inflate(R.menu.wallet_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The wallet item opens the earnings help page and leaves ret false; every other item goes
        // to the superclass, and its answer is returned.
        boolean ret = false;
        int id = item.getItemId();

        if (id == R.id.wallet) {
            WebViewActivity.start(this, "收益说明", AppContext.USER_API_SERVER + "/document/profit-skill");
        } else {
            ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }
}
