/*
 * Lets the user pick one of a set of promotional images, share it to a social app, and then
 * collect a reward. setupViews requests the images, and showTaskImgs fills a banner pager with
 * them, or warns and closes if none arrive. Tapping an image stores its URL in shareUrl and opens
 * a bottom sheet of four share targets, each of which sets clickShare. When the activity restarts
 * after the share app, a set flag sends one reward request and is then cleared. A successful
 * result is shown in a dialog whose confirm button shows a profit toast.
 */
package com.obvotix.egghome.ui.activity.user.wallet;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.user.wallet.ShareIncomePresenter;
import com.obvotix.egghome.api.response.TaskImgsResp;
import com.obvotix.egghome.api.response.task.ProfitResult;
import com.obvotix.egghome.api.view.user.wallet.ShareIncomView;
import com.obvotix.egghome.ui.base.BaseMvpActivity;
import com.obvotix.egghome.utils.ShareUtil;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.GlideApp;
import com.zhengsr.viewpagerlib.bean.PageBean;
import com.zhengsr.viewpagerlib.callback.PageHelperListener;
import com.zhengsr.viewpagerlib.indicator.TextIndicator;
import com.zhengsr.viewpagerlib.view.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

public class ShareIncomeActivity extends BaseMvpActivity<ShareIncomePresenter> implements ShareIncomView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewPager)
    BannerViewPager viewPager;
    @BindView(R.id.indicator)
    TextIndicator indicator;
    /**
     * Reassigned each time the banner binds a page, so it holds the most recently bound image
     * view.
     */
    ImageView imageView;

    /**
     * Copy of the image URLs handed to the banner as its page data.
     */
    List<String> loopBeens;
    List<String> images;
    private String description;
    /**
     * URL of the last tapped image, null until the first tap; every share target checks it.
     */
    private String shareUrl = null;
    /**
     * Holds the sheet layout inflated by the latest showBottomWindow; initListener reads it, so it
     * must run after that inflate.
     */
    private View contentView;
    /**
     * Set on any share tap and consumed in onRestart, so the reward request is sent once per
     * share, after the user comes back.
     */
    private boolean clickShare = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, ShareIncomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_income;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        initToolbar(toolbar, "晒收入");
        presenter.getTaskImgs();
    }

    @Override
    public void showTaskImgs(TaskImgsResp data) {
        description = data.getText();
        images = data.getImages();

        // A null or empty list goes to the else branch, which shows a warning and closes the
        // screen.
        if (images != null && images.size()>0) {
                loopBeens = new ArrayList<>();
                loopBeens.addAll(images);

                final PageBean pageBean = new PageBean.Builder<String>()
                        .setDataObjects(loopBeens)
                        .setIndicator(indicator)
                        .builder();
                // getItemView runs per page with that page's URL; the click listener captures the
                // final data, so each image records its own URL.
                viewPager.setPageListener(pageBean, R.layout.image_layout, new PageHelperListener<String>() {
                    @Override
                    public void getItemView(View view, final String data) {
                        imageView = view.findViewById(R.id.icon);
                        GlideApp.with(ShareIncomeActivity.this)
                                .load(data)
                                .into(imageView);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareUrl = data;
                                showBottomWindow();
                            }
                        });
                    }
                });
        } else {
            ToastUtil.warning(this, "加载图片失败，请稍后再试！").show();
            finish();
        }

    }

    private void showBottomWindow() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        // Each tap builds a new dialog and view, replacing the previous contentView.
        contentView = LayoutInflater.from(this).inflate(R.layout.layout_share, null);
        dialog.setContentView(contentView);
        ((View)dialog.getDelegate().findViewById(android.support.design.R.id.design_bottom_sheet)).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        dialog.show();
        // Listeners are bound after show, using the contentView inflated just above.
        initListener();
    }

    private void initListener(){
        LinearLayout weChat = contentView.findViewById(R.id.wechat_item);
        LinearLayout qq = contentView.findViewById(R.id.qq_item);
        LinearLayout wechatMoments = contentView.findViewById(R.id.wechatmoments_item);
        LinearLayout friends = contentView.findViewById(R.id.text_item);

        weChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareUrl != null) {
                    // The WeChat target and the text target make identical calls; the moments
                    // target differs only in passing 1 instead of 0.
                    ShareUtil.shareForWX(ShareIncomeActivity.this, "1","", shareUrl, "", 0, "Img");
                    clickShare = true;
                } else {
                    ToastUtil.info(ShareIncomeActivity.this, "数据正在加载中，请稍后再试", true).show();
                }
            }
        });

        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareUrl != null) {
                    // QQ sharing takes only the image URL.
                    ShareUtil.sharedQQ(ShareIncomeActivity.this,shareUrl);
                    clickShare = true;
                } else {
                    ToastUtil.info(ShareIncomeActivity.this, "数据正在加载中，请稍后再试", true).show();
                }
            }
        });

        wechatMoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareUrl != null) {
                    ShareUtil.shareForWX(ShareIncomeActivity.this, "1", "", shareUrl, "", 1, "Img");
                    clickShare = true;
                } else {
                    ToastUtil.info(ShareIncomeActivity.this, "数据正在加载中，请稍后再试", true).show();
                }
            }
        });

        friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareUrl != null) {
                    ShareUtil.shareForWX(ShareIncomeActivity.this, "1", "", shareUrl, "", 0, "Img");
                    clickShare = true;
                } else {
                    ToastUtil.info(ShareIncomeActivity.this, "数据正在加载中，请稍后再试", true).show();
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart fires when the activity returns from the stopped state, such as after the
        // share app. Clearing the flag keeps later restarts from repeating the request.
        if (clickShare) {
            presenter.flauntProfit();
            clickShare = false;
        }
    }

    @Override
    public void showFlauntProfit(ProfitResult resp) {
        // A failed result is dropped without any message.
        if (resp.isSuccess()) {
            showMyDialog(resp.getMsg(), resp.getProfit());
        }
    }

    private void showMyDialog(final String msg, final int profit) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(ShareIncomeActivity.this);
        normalDialog.setTitle("分享提醒")
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The profit toast appears only after the dialog is dismissed through the
                        // confirm button.
                        if (dialog != null) {
                            dialog.dismiss();
                            ToastUtil.profit(ShareIncomeActivity.this, profit, "").show();
                        }

                    }
                });
        // 显示
        normalDialog.create().show();
    }

    @Override
    protected ShareIncomePresenter createPresenter() {
        return new ShareIncomePresenter(this);
    }
}
