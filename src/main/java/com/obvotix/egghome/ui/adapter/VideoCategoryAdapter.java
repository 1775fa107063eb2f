/*
 * Supplies a ViewPager with one VideoListFragment per PostCategory, using the category id as the
 * fragment's argument and the category name as the tab title. FragmentStatePagerAdapter may
 * destroy and recreate pages as the user swipes, so getItem builds a new fragment on each call.
 * All three methods index the same list, which is held by reference.
 */
package com.obvotix.egghome.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obvotix.egghome.api.response.model.PostCategory;
import com.obvotix.egghome.ui.fragment.video.VideoListFragment;

import java.util.List;

public class VideoCategoryAdapter extends FragmentStatePagerAdapter {

    private List<PostCategory> mCategoryTabs;

    public VideoCategoryAdapter(FragmentManager fm, List<PostCategory> categroyTabs) {
        super(fm);
        this.mCategoryTabs = categroyTabs;
    }



    @Override
    public Fragment getItem(int position) {
        return VideoListFragment.newInstance(mCategoryTabs.get(position).getId());
    }

    @Override
    public int getCount() {
        return mCategoryTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mCategoryTabs.get(position).getName();
    }
}
