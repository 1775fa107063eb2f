/*
 * Lets the user choose one of several server-supplied share images in a swipeable banner and share
 * it. setupViews shows a loading dialog and asks the presenter for share data. showShareData
 * closes the dialog, stores the share text, and fills the banner. Tapping a banner image stores
 * that image's URL and opens a bottom sheet whose items share that URL to WeChat, WeChat Moments,
 * or QQ. A copy button puts the share text on the clipboard.
 */
package com.obvotix.egghome.ui.activity.user.invite;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.user.invite.SharePresenter;
import com.obvotix.egghome.api.response.ShareResp;
import com.obvotix.egghome.api.view.user.invite.IShareView;
import com.obvotix.egghome.ui.base.BaseMvpActivity;
import com.obvotix.egghome.utils.ClipboardUtil;
import com.obvotix.egghome.utils.ShareUtil;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.GlideApp;
import com.zhengsr.viewpagerlib.bean.PageBean;
import com.zhengsr.viewpagerlib.callback.PageHelperListener;
import com.zhengsr.viewpagerlib.indicator.TextIndicator;
import com.zhengsr.viewpagerlib.view.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends BaseMvpActivity<SharePresenter> implements IShareView {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewPager)
    BannerViewPager viewPager;
    @BindView(R.id.indicator)
    TextIndicator indicator;
    /**
     * Banner data list, filled from the response images on each showShareData call.
     */
    List<String> loopBeens;

    private String description;
    /**
     * URL of the last tapped banner image; every share item reads it, and it stays null until an
     * image is tapped.
     */
    private String shareUrl = null;
    /**
     * The inflated bottom sheet layout; showBottomWindow sets it before initListener reads it.
     */
    private View contentView;
    ImageView imageView;
    List<String> images;
    public static void start(Context context) {
        Intent intent = new Intent(context, ShareActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        initToolbar(toolbar, "滑动更换分享图片");
        // The loading dialog stays up until showShareData dismisses it.
        ToastUtil.showLoadingDialog(this);
        presenter.getShareData();
    }

    @Override
    public void showShareData(ShareResp resp) {
        // Dismissed first so the dialog closes even if filling the banner fails later.
        ToastUtil.dismissLoadingDialog();
        description  = resp.getText();
        images = resp.getImages();
        // A fresh list is made and filled with the image URLs, then given to the banner as its
        // data objects together with the text indicator.
        loopBeens = new ArrayList<>();
        loopBeens.addAll(images);
        PageBean pageBean =new PageBean.Builder<String>()
                .setDataObjects(loopBeens)
                .setIndicator(indicator)
                .builder();
        // The banner inflates image_layout for each page and calls getItemView with that page's
        // URL.
        viewPager.setPageListener(pageBean, R.layout.image_layout, new PageHelperListener<String>() {
            @Override
            public void getItemView(View view, String data) {
                imageView = view.findViewById(R.id.icon);
                GlideApp.with(ShareActivity.this).load(data).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The captured data is this page's URL, so the sheet that opens will share
                        // the image the user tapped.
                        shareUrl = data;
                        showBottomWindow();
                    }
                });
            }
        });

    }

    @Override
    protected SharePresenter createPresenter() {
        return new SharePresenter(this);
    }

    /**
     * Clicks on the listed view ids arrive here; only tv_copy has a case, so any other id does
     * nothing.
     */
    @OnClick({2131755410, 2131755411})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_copy:
                // The share text is parsed as a Uri and copied as one.
                ClipboardUtil.copyUri(ShareActivity.this, Uri.parse(description));
                ToastUtil.success(ShareActivity.this, "复制成功", true).show();
                break;
        }
    }

    private void showBottomWindow() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        // A new dialog and a new layout are created on every tap, so each sheet's listeners are
        // bound to its own views.
        contentView = LayoutInflater.from(this).inflate(R.layout.layout_share, null);
        dialog.setContentView(contentView);
        // The bottom sheet container is looked up through the dialog delegate and made
        // transparent, so the background comes from the inflated layout.
        dialog.getDelegate()
                .findViewById(R.id.design_bottom_sheet)
                .setBackgroundColor(getResources().getColor(android.R.color.transparent));
        dialog.show();
        // Runs after contentView is assigned, because initListener finds the share items inside
        // it.
        initListener();
    }

    private void initListener() {

        // Four items are wired: the first three map to WeChat chat, QQ and WeChat Moments, and the
        // text item also calls the WeChat share with scene 0.
        LinearLayout weChat = contentView.findViewById(R.id.wechat_item);
        LinearLayout qq = contentView.findViewById(R.id.qq_item);
        LinearLayout wechatMoments = contentView.findViewById(R.id.wechatmoments_item);
        LinearLayout friends = contentView.findViewById(R.id.text_item);

        weChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareUrl != null) {
                    // Image mode with scene 0; the Moments item below differs only by scene 1.
                    ShareUtil.shareForWX(ShareActivity.this,
                            "1", "", shareUrl, "", 0,"Img");
                } else {
                    ToastUtil.info(ShareActivity.this, "数据正在加载中，请稍后再试", true).show();
                }
            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard covers a sheet opened before any URL was set; the sheet itself stays
                // open after the share call.
                if (shareUrl != null) {
                    ShareUtil.sharedQQ(ShareActivity.this, shareUrl);
                } else {
                    ToastUtil.info(ShareActivity.this, "数据正在加载中，请稍后再试", true).show();
                }
            }
        });
        wechatMoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareUrl != null) {
                    ShareUtil.shareForWX(ShareActivity.this,
                            "1", "", shareUrl, "", 1,"Img");
                } else {
                    ToastUtil.info(ShareActivity.this, "数据正在加载中，请稍后再试", true).show();
                }
            }
        });
        friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareUrl != null) {
                    ShareUtil.shareForWX(ShareActivity.this,
                            "1", "", shareUrl, "", 0,"Img");
                } else {
                    ToastUtil.info(ShareActivity.this, "数据正在加载中，请稍后再试", true).show();
                }
            }
        });
    }
}
