/*
 * Profit-detail screen: a toolbar plus a TabLayout linked to a ViewPager. Both are built from the
 * three titles in tabArr, and DetailListFragmentAdapter supplies the page for each tab.
 */
package com.obvotix.egghome.ui.activity.user.profitDetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.user.profitDetail.ProfitDetailMainPresenter;
import com.obvotix.egghome.api.view.user.profitDetail.IProfitDetailMainView;
import com.obvotix.egghome.ui.adapter.user.profitDetail.DetailListFragmentAdapter;
import com.obvotix.egghome.ui.base.BaseKinedStatusBarActivity;

public class ProfitDetailMainActivity extends BaseKinedStatusBarActivity<ProfitDetailMainPresenter> implements IProfitDetailMainView {
    /**
     * The same array is used for the tab labels and handed to the pager adapter, so its order and
     * length set the pages.
     */
    private static String[] tabArr = {"阅读分享", "徒弟贡献", "其它"};
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tabs)
    TabLayout tabs;

    @BindView(R.id.view_pager)
    ViewPager view_pager;

    public static void start(Context context) {
        Intent intent = new Intent(context, ProfitDetailMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profit_detail_main;
    }




    @Override
    protected void setupViews(Bundle savedInstanceState) {
        initToolbar(toolbar, "收益明细");
        setupTabs();
    }

    private void setupTabs() {
        for (String s : tabArr) {
            tabs.addTab(tabs.newTab().setText(s));
        }
        // Built on the activity's support FragmentManager, which manages the pages' fragments.
        DetailListFragmentAdapter fragmentAdapter = new DetailListFragmentAdapter(getSupportFragmentManager(), tabArr);
        view_pager.setAdapter(fragmentAdapter);
        // setupWithViewPager links tab selection and page swiping; TabLayout rebuilds its tabs
        // from the adapter's page titles here.
        tabs.setupWithViewPager(view_pager);
    }

    @Override
    protected ProfitDetailMainPresenter createPresenter() {
        return new ProfitDetailMainPresenter(this);
    }
}
