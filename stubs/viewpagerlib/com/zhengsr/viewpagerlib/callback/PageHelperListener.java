/* Stand-in for viewpagerlib (not served): binds one banner page. */
package com.zhengsr.viewpagerlib.callback;

import android.view.View;

/**
 * Fills a page inflated by BannerViewPager with its data item.
 */
public interface PageHelperListener<T> {
    void getItemView(View view, T data);
}
