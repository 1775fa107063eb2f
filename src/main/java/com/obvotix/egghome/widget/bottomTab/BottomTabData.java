/*
 * Static tab setup for the main screen: parallel arrays of icons, pressed icons and titles for
 * four tabs and for two tabs, plus factories for the fragments and tab views. getFragments and
 * getTabView both test AppContext.APP_UP == 1 at call time. They must therefore see the same
 * APP_UP value, or positions will not match. position indexes the arrays, 0 to 3 or 0 to 1.
 */
package com.obvotix.egghome.widget.bottomTab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.ui.fragment.FindFragment;
import com.obvotix.egghome.ui.fragment.HomeFragment;
import com.obvotix.egghome.ui.fragment.MyFragment;
import com.obvotix.egghome.ui.fragment.VideoFragment;

/**
 * The main screen's bottom tabs: their fragments, icons and titles, in the four-tab form and in the
 * two-tab form used while APP_UP is 1 (home and my page only).
 */
public class BottomTabData {
    /**
     * Index i of mTabRes, mTabResPressed and mTabTitle describes the same tab and matches the
     * fragment at i from getFragments.
     */
    public static final int[] mTabRes = {R.drawable.ic_tab_home, R.drawable.ic_tab_video,
            R.drawable.ic_tab_task, R.drawable.ic_tab_my};
    public static final int[] mTabResPressed = {R.drawable.ic_tab_home_pressed, R.drawable.ic_tab_video_pressed,
            R.drawable.ic_tab_task_pressed, R.drawable.ic_tab_my_pressed};
    public static final int[] mTabTitle = {R.string.tab_home, R.string.tab_video, R.string.tab_task, R.string.tab_my};

    /**
     * The _up arrays keep only the home and my entries, at 0 and 1.
     */
    public static final int[] mTabRes_up = {R.drawable.ic_tab_home, R.drawable.ic_tab_my};
    public static final int[] mTabResPressed_up = {R.drawable.ic_tab_home_pressed, R.drawable.ic_tab_my_pressed};
    public static final int[] mTabTitle_up = {R.string.tab_home, R.string.tab_my};

    /**
     * New fragments in tab order for the current APP_UP value.
     */
    public static Fragment[] getFragments() {
        if (AppContext.APP_UP == 1) {
            return new Fragment[]{HomeFragment.newInstance(), MyFragment.newInstance()};
        }
        return new Fragment[]{HomeFragment.newInstance(), VideoFragment.newInstance(),
                FindFragment.newInstance(), MyFragment.newInstance()};
    }

    /**
     * The tab's view, in its unselected look, with a hidden message badge (tv_msgs).
     */
    public static View getTabView(Context context, int position) {
        // Inflated with no parent, so the layout root's own layout parameters are dropped and the
        // caller sets them when it adds the view.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_tab, null);
        ImageView icon = view.findViewById(R.id.tab_content_img);
        TextView text = view.findViewById(R.id.tab_content_text);
        boolean up = AppContext.APP_UP == 1;
        // A position beyond the chosen arrays, such as 2 while APP_UP is 1, throws
        // ArrayIndexOutOfBoundsException.
        icon.setImageResource(up ? mTabRes_up[position] : mTabRes[position]);
        text.setText(up ? mTabTitle_up[position] : mTabTitle[position]);
        // Every tab starts with a black title; the pressed arrays are not used here.
        text.setTextColor(ContextCompat.getColor(context, android.R.color.black));
        return view;
    }
}
