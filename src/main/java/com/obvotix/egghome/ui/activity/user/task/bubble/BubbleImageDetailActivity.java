/*
 * Shows a list of image URLs as a swipeable full-screen pager and keeps a "current/total" label in
 * step with it. start packs the URL list and the first page index into the intent. setupViews
 * reads them back, and initData builds the adapter, jumps to the start page and hooks a page
 * listener. Each label update goes through changeTextSize, which draws the current page number
 * larger than the rest. The back button finishes the activity.
 */
package com.obvotix.egghome.ui.activity.user.task.bubble;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvotix.egghome.R;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.ui.adapter.BubbleImageDetailAdapter;
import com.obvotix.egghome.ui.base.BaseMvpActivity;
import com.obvotix.egghome.utils.ImageUtil;
import com.obvotix.egghome.widget.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

/**
 * Info : 泡泡 图片放大
 */

public class BubbleImageDetailActivity extends BaseMvpActivity {

    @BindView(R.id.vp_container)
    ViewPagerFixed vpContainer;
    @BindView(R.id.tv_photo_index)
    TextView mPhotoIndex;

    private int mViewPagerIndex = 0;
    List<String> list;
    int position;

    /**
     * Puts the URLs under "list" and the 0-based start page under "position", the keys setupViews
     * reads. FLAG_ACTIVITY_NEW_TASK lets the caller pass a non-Activity context.
     */
    public static void start(Context context, ArrayList<String> strings, int position) {
        Intent starter = new Intent(context, BubbleImageDetailActivity.class);
        starter.putStringArrayListExtra("list", strings);
        starter.putExtra("position", position);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bubble_image_detail;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        list = getIntent().getStringArrayListExtra("list");
        // A missing "position" extra falls back to page 0.
        position = getIntent().getIntExtra("position", 0);
        initData();
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter, since this screen makes no requests.
        return null;
    }

    private void initData() {
        vpContainer.setAdapter(new BubbleImageDetailAdapter(this, list));
        // The index label is set here for the initial page, then by onPageSelected on each swipe.
        vpContainer.setCurrentItem(position);
        // The label reads getCurrentItem back rather than using position, so it shows the page the
        // pager actually selected: opening at position 2 of 5 images gives "3/5".
        mPhotoIndex.setText(changeTextSize(((vpContainer.getCurrentItem() + 1) + "/" + list.size())));

        vpContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // onPageSelected gives a 0-based index, hence the +1: swiping to index 0 of 4
                // images shows "1/4".
                mPhotoIndex.setText(changeTextSize(((i + 1) + "/" + list.size())));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // 页面发生改变
                    mViewPagerIndex = vpContainer.getCurrentItem();
                }
            }
        });
    }

    /**
     * Makes the text before "/" 18sp and the slash plus total 14sp, using sp2px because
     * AbsoluteSizeSpan built from an int takes pixels. For "12/20" the prefix "12" is longer than
     * one character, so characters 0..2 are large and 2..5 small. For "3/20" that branch is
     * skipped, and the fallback styles just character 0 large, which gives the same split.
     */
    private SpannableString changeTextSize(String  index) {

        SpannableString spanString = new SpannableString(index);
        if(index.contains("/")){
            String s = index.substring(0,index.indexOf("/"));
            if(s.length()>1){
                AbsoluteSizeSpan spBig = new AbsoluteSizeSpan(ImageUtil.sp2px(18));
                spanString.setSpan(spBig, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan spSmall = new AbsoluteSizeSpan(ImageUtil.sp2px(14));
                spanString.setSpan(spSmall, s.length(), index.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return spanString;
            }
        }
        AbsoluteSizeSpan spBig = new AbsoluteSizeSpan(ImageUtil.sp2px(18));
        spanString.setSpan(spBig, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan spSmall = new AbsoluteSizeSpan(ImageUtil.sp2px(14));
        spanString.setSpan(spSmall, 1, index.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
