/*
 * Two separate presenter requests fill the screen: getData feeds the summary line through
 * showData, and getMyApprenticeList feeds the list through showMyApprenticeList. The list pages
 * forward, with mPage holding the last page that arrived. A load-more asks for mPage + 1, and
 * mPage moves only when that page comes back with rows.
 */
package com.obvotix.egghome.ui.activity.communicate;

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
import com.obvotix.egghome.api.presenter.communicate.MyApprenticePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.InviteDataResp;
import com.obvotix.egghome.api.response.UserFansListResp;
import com.obvotix.egghome.api.response.model.UserFans;
import com.obvotix.egghome.api.view.communicate.IMyApprenticeView;
import com.obvotix.egghome.ui.adapter.user.invite.FansListAdapter;
import com.obvotix.egghome.ui.base.BaseMvpActivity;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.LinearLayoutManagerFixed;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的徒弟: the master and apprentice count on top, then the apprentices page by page.
 */
public class MyApprenticeActivity extends BaseMvpActivity<MyApprenticePresenter> implements IMyApprenticeView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_apprentice_summary)
    TextView tvSummary;
    @BindView(R.id.rv_apprentice)
    RecyclerView rvApprentice;

    private FansListAdapter mAdapter;
    /** Pages start at 1. */
    private int mPage = 1;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyApprenticeActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_apprentice;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        initToolbar(toolbar, "我的徒弟");
        rvApprentice.setLayoutManager(new LinearLayoutManagerFixed(this));
        rvApprentice.setAdapter(mAdapter = new FansListAdapter(this, new ArrayList<UserFans>()));
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the next page without changing mPage, so a failed load retries the same
                // page number.
                presenter.getMyApprenticeList(mPage + 1);
            }
        }, rvApprentice);
        presenter.getData();
        presenter.getMyApprenticeList(mPage);
    }

    @Override
    public void showMyApprenticeList(UserFansListResp data) {
        List<UserFans> list = data.getList();
        // Whether this is the first page is read from the adapter being empty, not from the page
        // number.
        boolean first = mAdapter.getData().isEmpty();
        if (list == null || list.isEmpty()) {
            // An empty page ends paging. When nothing was ever loaded, first is true here, just as
            // it is for a short first page below.
            mAdapter.loadMoreEnd(first);
            return;
        }
        if (first) {
            mAdapter.setNewData(list);
        } else {
            // mPage is raised only here, for an appended page; the first page is already 1.
            mPage++;
            mAdapter.addData(list);
        }
        // A page of fewer than 10 is the last one.
        if (list.size() < 10) {
            // E.g. page 1 with 10 rows keeps paging and the next request is for page 2; if that
            // brings 4 rows, mPage becomes 2 and paging ends.
            mAdapter.loadMoreEnd(first);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void showMyApprenticeListError() {
        // loadMoreFail leaves mPage as it was, so the retry asks for the same page.
        mAdapter.loadMoreFail();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showData(InviteDataResp data) {
        // Without a master only "暂无师傅" is shown; the apprentice count follows either way.
        String master = data.isHave_master() ? "师傅：" + data.getMaster_nickname() : "暂无师傅";
        tvSummary.setText(master + "    徒弟：" + data.getFans_num() + "人");
    }

    @Override
    public void showCheckSendAllTeachPicketMessage(BaseResult data) {
        showResult(data);
    }

    @Override
    public void showAllTeachPicketMessageResult(BaseResult data) {
        showResult(data);
    }

    private void showResult(BaseResult data) {
        // Success and failure both show the server message; only the toast style differs.
        if (data.isSuccess()) {
            ToastUtil.info(this, data.getMsg()).show();
        } else {
            ToastUtil.warning(this, data.getMsg()).show();
        }
    }

    @Override
    protected MyApprenticePresenter createPresenter() {
        return new MyApprenticePresenter(this);
    }
}
