/*
 * Pages one SearchListFragment per title, all for the same search term; the titles array fixes
 * both the page count and each page's title.
 */
package com.obvotix.egghome.ui.adapter.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.obvotix.egghome.ui.activity.search.SearchListFragment;

public class SearchFragmentAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private String search;

    public SearchFragmentAdapter(FragmentManager fm, String[] titles, String search) {
        super(fm);
        this.titles = titles;
        this.search = search;
    }

    @Override
    public Fragment getItem(int position) {
        return SearchListFragment.newInstance(position, search);
    }

    /**
     * FragmentPagerAdapter calls getItem only when the FragmentManager does not already hold a
     * fragment for that position. A reused fragment would keep the arguments it was created with,
     * so updateArguments pushes the current position and search term into whichever fragment comes
     * back.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SearchListFragment fragment = (SearchListFragment) super.instantiateItem(container, position);
        fragment.updateArguments(position, search);
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
