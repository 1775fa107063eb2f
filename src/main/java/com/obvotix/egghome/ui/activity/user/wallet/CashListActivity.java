/*
 * Lists the user's withdrawal records page by page and shows their total in yuan. setupViews
 * requests page 0 and then attaches an empty CashRequestAdapter. The adapter's load-more callback
 * raises page and requests again. showCashList appends each non-empty page and ends paging on an
 * empty one. On failure it shows a toast, steps page back and marks the load as failed.
 */
package com.obvotix.egghome.ui.activity.user.wallet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.user.wallet.CashListPresenter;
import com.obvotix.egghome.api.response.CashListResp;
import com.obvotix.egghome.api.response.CashRequest;
import com.obvotix.egghome.api.view.user.wallet.ICashListView;
import com.obvotix.egghome.ui.adapter.user.wallet.CashRequestAdapter;
import com.obvotix.egghome.ui.base.BaseKinedStatusBarActivity;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.LinearLayoutManagerFixed;

import java.util.ArrayList;
import java.util.List;

public class CashListActivity extends BaseKinedStatusBarActivity<CashListPresenter> implements ICashListView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.money_text)
    TextView monry_text;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    /**
     * Zero-based index of the last page requested; the failure path keeps it from going below 0.
     */
    private int page = 0;
    private CashRequestAdapter adapter;

    public static void start(Context context) {
        Intent starter = new Intent(context, CashListActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_list;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        initToolbar(toolbar, "提现记录");
        recycler_view.setLayoutManager(new LinearLayoutManagerFixed(this));
        setupData();
        adapter = new CashRequestAdapter(this, new ArrayList<>());
        recycler_view.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is raised before the request; a failed page steps it back so the retry asks
                // for it again.
                page++;
                setupData();
            }
        }, recycler_view);

    }

    private void setupData() {
        presenter.getCashList(page);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showCashList(CashListResp resp) {
        if (resp.isSuccess()) {
            // A null sum leaves the previous text in place; a sum of 12.5, for example, is shown
            // as "12.5元".
            if(resp.getCashSum()!=null){
                monry_text.setText(resp.getCashSum().doubleValue() + "元");
            }
            List<CashRequest> list = resp.getList();
            // An empty or null page ends paging and hides the load-more footer; loadMoreComplete
            // below still runs in both branches.
            if (list == null || list.isEmpty()) {
                adapter.loadMoreEnd(true);
            }else{
                adapter.addData(resp.getList());
            }
            adapter.loadMoreComplete();
        } else {
            ToastUtil.error(this, resp.getMsg(), true).show();
            // For example, a failure on page 3 sets page to 2, and a failure on page 0 leaves it
            // at 0 rather than -1.
            page = Math.max(page - 1, 0);
            adapter.loadMoreFail();
        }
    }

    @Override
    protected CashListPresenter createPresenter() {
        return new CashListPresenter(this);
    }
}
