/*
 * Pages BubbleListFragment instances under the given tab titles, mapping each position to a fixed
 * content-type key.
 */
package com.obvotix.egghome.ui.adapter.task.bubble;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obvotix.egghome.ui.fragment.bubble.BubbleListFragment;

public class BubbleAdapter  extends FragmentPagerAdapter {

    private String[] tabCategory;

    /**
     * The key passed for each position; for example, position 2 gets "image". Only four keys
     * exist, so a titles array longer than four makes getItem throw ArrayIndexOutOfBoundsException
     * for the extra pages.
     */
    private String[] tabType = {"all", "video", "image", "text"};

    public BubbleAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.tabCategory = titles;
    }

    @Override
    public Fragment getItem(int i) {
        return BubbleListFragment.newInstance(tabType[i]);
    }

    @Override
    public int getCount() {
        return tabCategory.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabCategory[position];
    }

}
