/*
 * Shows one list of profit details, filtered by a detail type and a group id, and loads it page by
 * page through ProfitDetailListPresenter. newInstance puts the title, type and groupId into the
 * arguments. setupViews reads them back, hides the toolbar when there is no title, and starts
 * loading only if a non-zero user id is stored in preferences. Each response is appended to the
 * adapter, and load-more raises mPage before it requests the next page.
 */
package com.obvotix.egghome.ui.activity.user.profitDetail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.user.profitDetail.ProfitDetailListPresenter;
import com.obvotix.egghome.api.response.model.ProfitDetail;
import com.obvotix.egghome.api.view.user.profitDetail.IProfitDetailListView;
import com.obvotix.egghome.ui.adapter.user.profitDetail.ProfitDetailListAdapter;
import com.obvotix.egghome.ui.base.BaseMvpFragment;
import com.obvotix.egghome.utils.PreferenceUtils;
import com.obvotix.egghome.widget.LinearLayoutManagerFixed;

import java.util.List;

public class ProfitDetaiListFragment extends BaseMvpFragment<ProfitDetailListPresenter> implements IProfitDetailListView{
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    private ProfitDetailListAdapter adapter;

    /**
     * Zero-based page index; load-more raises it and this class never lowers it.
     */
    private int mPage = 0;

    /**
     * Sent unchanged with every request, together with detail_type; both are set from the
     * arguments in setupViews.
     */
    public int typeGroupId = 0;

    public int detail_type ;


    public static ProfitDetaiListFragment newInstance(String tab_item,int tab_detail_type,int group_id) {
        ProfitDetaiListFragment f = new ProfitDetaiListFragment();
        Bundle b = new Bundle(3);
        b.putString("title",tab_item);
        b.putInt("type",tab_detail_type);
        b.putInt("groupId",group_id);
        f.setArguments(b);
        return f;
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profit_detail_list;
    }



    @Override
    protected void setupViews(View v, Bundle savedInstanceState) {
        String title = null;
        Bundle bd = getArguments();
        // With no arguments, title stays null, which hides the toolbar, and both filter values
        // keep their defaults of 0.
        if (bd != null){
            title = bd.getString("title");
            detail_type = bd.getInt("type");
            typeGroupId = bd.getInt("groupId");
        }

        if (TextUtils.isEmpty(title)){
            toolbar.setVisibility(View.GONE);
        }else{
            toolbar.setVisibility(View.VISIBLE);
            initToolbar(toolbar, title);
        }



        // The first request is sent before the adapter is created; showList writes to adapter, so
        // the response has to arrive after setupViews returns.
        setupData();

        recycler_view.setLayoutManager(new LinearLayoutManagerFixed(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new ProfitDetailListAdapter();
        adapter.openLoadAnimation();
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPage++;
                loadDetails();
            }
        }, recycler_view);


        recycler_view.setAdapter(adapter);


    }

    /**
     * 已登录时加载明细数据
     */
    protected void setupData() {
        // The stored id under this key defaults to 0, and 0 is taken to mean no user, so no
        // request is sent.
        int userId = PreferenceUtils.getPrefInt(getActivity(), "ottapp_u_s_e_r_i_d",0);
        if (userId != 0)
            loadDetails();
    }

    private void loadDetails() {
        presenter.getList(detail_type,typeGroupId,mPage);
    }

    @Override
    public void showList(List<ProfitDetail> rows) {
        // Empty or null ends paging; for example, 10 rows leave load-more open, while 4 rows are
        // appended and get the footer.
        if (rows == null || rows.isEmpty()) {
            adapter.setFooterView(getNotMoreDataView());
            adapter.loadMoreEnd(true);
        } else {
            adapter.addData(rows);
            if (rows.size() < 10){
                adapter.setFooterView(getNotMoreDataView());
            }
        }
        adapter.loadMoreComplete();
    }

    @Override
    protected ProfitDetailListPresenter createPresenter() {
        return new ProfitDetailListPresenter(this);
    }
}
