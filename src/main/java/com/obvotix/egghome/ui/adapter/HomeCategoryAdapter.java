/*
 * Pages through home categories, creating an article list fragment from each category's id and
 * titling its tab with the category name. The pager calls getItem only when it needs a page, and
 * FragmentStatePagerAdapter keeps saved state for removed pages instead of the fragments
 * themselves.
 */
package com.obvotix.egghome.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obvotix.egghome.api.response.model.PostCategory;
import com.obvotix.egghome.ui.fragment.article.ArticleListFragment;

import java.util.List;

public class HomeCategoryAdapter extends FragmentStatePagerAdapter {
    private List<PostCategory> mCategoryTabs;

    public HomeCategoryAdapter(FragmentManager fm, List<PostCategory> categroyTabs) {
        super(fm);
        // Keeps the caller's list object, so count and titles follow later changes to it once the
        // pager is notified.
        mCategoryTabs = categroyTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment; when a page is revisited, the pager restores that
        // page's saved state into the new fragment.
        return ArticleListFragment.newInstance(mCategoryTabs.get(position).getId());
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
