/*
 * Asks VideoPresenter for the video categories as soon as the view is set up. When they arrive in
 * showCategory, it builds the pager and tabs from them. Nothing is shown until a non-empty list
 * comes back; an empty or null list leaves the pager without an adapter.
 */
package com.obvotix.egghome.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.VideoPresenter;
import com.obvotix.egghome.api.response.model.PostCategory;
import com.obvotix.egghome.api.view.IVideoView;
import com.obvotix.egghome.ui.adapter.VideoCategoryAdapter;
import com.obvotix.egghome.ui.base.BaseMvpFragment;

import java.util.List;

/**
 * Video tab: the video categories as tabs over a pager of per-category video lists.
 */
public class VideoFragment extends BaseMvpFragment<VideoPresenter> implements IVideoView {

    @BindView(R.id.tl_video_category)
    TabLayout mTab;
    @BindView(R.id.vp_video)
    ViewPager mViewPager;

    public static VideoFragment newInstance() {
        VideoFragment fragment = new VideoFragment();
        // An empty arguments bundle is set so getArguments is never null.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    protected void setupViews(View view, Bundle savedInstanceState) {
        // BaseMvpFragment has already made and attached the presenter before setupViews, so it can
        // be used here directly.
        presenter.getCategory();
    }

    @Override
    public void showCategory(List<PostCategory> postCategoryList) {
        if (postCategoryList == null || postCategoryList.isEmpty()) {
            return;
        }
        // setupWithViewPager builds the tabs from the adapter's page titles.
        mViewPager.setAdapter(new VideoCategoryAdapter(getChildFragmentManager(), postCategoryList));
        mTab.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    @Override
    protected VideoPresenter createPresenter() {
        return new VideoPresenter(this);
    }
}
