/* Stand-in for viewpagerlib (not served): the "current/total" page indicator. */
package com.zhengsr.viewpagerlib.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that shows the pager's page as "current/total", counting from 1.
 */
public class TextIndicator extends TextView {
    private ViewPager.OnPageChangeListener follower;

    public TextIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Follows the pager from now on; total is the number of pages. */
    public void addPagerData(final int total, ViewPager pager) {
        setText(total == 0 ? "" : (pager.getCurrentItem() + 1) + "/" + total);
        pager.removeOnPageChangeListener(follower);
        follower = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setText((position + 1) + "/" + total);
            }
        };
        pager.addOnPageChangeListener(follower);
    }
}
