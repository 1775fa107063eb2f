/*
 * Gives a tab pager one profit detail fragment per tab title, so the number of pages is the length
 * of the titles array.
 */
package com.obvotix.egghome.ui.adapter.user.profitDetail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obvotix.egghome.ui.activity.user.profitDetail.ProfitDetaiListFragment;

/**
 * One profit detail page per tab title; the page at index i lists the details of type i + 1.
 */
public class DetailListFragmentAdapter extends FragmentPagerAdapter {
    private final String[] mTabs;

    public DetailListFragmentAdapter(FragmentManager fm, String[] tabs) {
        // FragmentPagerAdapter keeps created fragments in the manager and reuses them, so getItem
        // runs only the first time a page is needed.
        super(fm);
        mTabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        // An empty title hides the page's own toolbar, as the tabs already name it.
        return ProfitDetaiListFragment.newInstance("", position + 1, 0);
    }

    @Override
    public int getCount() {
        return mTabs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs[position];
    }
}
