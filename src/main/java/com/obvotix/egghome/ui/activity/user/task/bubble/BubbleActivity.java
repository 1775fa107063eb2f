/*
 * Opens the bubble-square screen: a toolbar, a tab strip and a pager whose pages come from
 * BubbleAdapter. On setup it empties the app's temporary folder, adds one tab per category label,
 * gives the same labels to the pager adapter and links the strip to the pager. The options menu
 * has an add item that goes to the topic editor for a logged-in user and to login otherwise. The
 * presenter is made through createPresenter.
 */
package com.obvotix.egghome.ui.activity.user.task.bubble;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.user.task.bubble.BubblePresenter;
import com.obvotix.egghome.api.view.user.task.bubble.BubbleView;
import com.obvotix.egghome.ui.activity.user.login.LoginActivity;
import com.obvotix.egghome.ui.adapter.task.bubble.BubbleAdapter;
import com.obvotix.egghome.ui.base.BaseMvpActivity;
import com.obvotix.egghome.utils.FileUtil;

import java.io.File;

public class BubbleActivity extends BaseMvpActivity<BubblePresenter> implements BubbleView {
    /**
     * The same four labels fill the tab strip and are passed to BubbleAdapter, so adding or
     * removing one here changes both the tabs and what the adapter receives.
     */
    private static String[] tabCategory = new String[]{"全部", "视频", "图片", "文字"};

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tl_category)
    TabLayout tabLayout;
    @BindView(R.id.vp_bubble)
    ViewPager vpBubble;

    /**
     * Starts the screen with no extras; there is nothing to read back in setupViews.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BubbleActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bubble;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        //清空临时文件目录
        FileUtil.deleteFileSafe(new File(AppContext.getTmpFolderPath()));

        initToolbar(mToolbar, "冒泡广场");

        // Runs after the toolbar is set, while the views bound by ButterKnife are already
        // available.
        intTab();
    }

    private void intTab() {
        //添加tab
        for (String aTabCategory : tabCategory) {
            tabLayout.addTab(tabLayout.newTab().setText(aTabCategory));
        }

        // The adapter receives the fragment manager and the same label array that was used for the
        // tabs above.
        vpBubble.setAdapter(new BubbleAdapter(getSupportFragmentManager(), tabCategory));

        // setupWithViewPager rebuilds the strip from the adapter's page titles, so the tabs added
        // in the loop above are replaced by the ones the adapter reports.
        tabLayout.setupWithViewPager(vpBubble);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps repeated calls from stacking duplicate menu items.
        menu.clear();
        getMenuInflater().inflate(R.menu.bubble_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After starting either screen the method returns false; every other item id is passed to
        // the superclass.
        if (item.getItemId() == R.id.icon_add) {
            if (AppContext.isUserLogedin()) {
                AddTopicActivity.start(this);
            } else {
                LoginActivity.start(this);
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return false;
    }

    @Override
    protected BubblePresenter createPresenter() {
        return new BubblePresenter(this);
    }
}
