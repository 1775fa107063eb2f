/*
 * Shows the user's messages in a paged RecyclerView, with a LoadDataLayout that covers the loading
 * and error states of the first page. setupViews sets up the adapter, requests page 0 and then
 * tells the presenter the messages were opened. The presenter answers through the IMessageView
 * callbacks. mPage is shared by the load-more listener, the retry click and the error callback: it
 * is raised before each load-more request and lowered when that request fails. A page with fewer
 * than 10 rows gets a "no more data" footer.
 */
package com.obvotix.egghome.ui.activity.user.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.user.message.MessagePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.MessageListResp;
import com.obvotix.egghome.api.response.model.Message;
import com.obvotix.egghome.api.view.user.message.IMessageView;
import com.obvotix.egghome.ui.adapter.user.message.MessageAdapter;
import com.obvotix.egghome.ui.base.BaseKinedStatusBarActivity;
import com.obvotix.egghome.ui.event.UserViewChangeEvent;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.LinearLayoutManagerFixed;
import com.obvotix.egghome.widget.LoadDataLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageActivity extends BaseKinedStatusBarActivity<MessagePresenter> implements IMessageView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.loadDataLayout)
    LoadDataLayout loadDataLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    private MessageAdapter adapter;
    /**
     * Zero-based page index sent with every request; only page 0 drives the full-screen loading
     * and error states.
     */
    private int mPage = 0;


    public static void start(Context context) {
        Intent intent = new Intent(context, MessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        initToolbar(toolbar, "消息");

        recycler_view.setLayoutManager(new LinearLayoutManagerFixed(this, LinearLayoutManager.VERTICAL, false));
        adapter = new MessageAdapter(this);
        adapter.openLoadAnimation();
        adapter.setEnableLoadMore(true);
        // Registered against recycler_view, so the adapter calls this when the list is scrolled to
        // its end while load-more is enabled.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request; a failed load-more steps it back so the
                // adapter retries the same page.
                mPage++;
                setupData();
            }
        }, recycler_view);


        recycler_view.setAdapter(adapter);

        // mPage is still 0 here, so this first request also switches the layout to LOADING.
        setupData();
        open();
    }


    private void setupData() {
        presenter.getMessageList(mPage);
        //正在加载
        if (mPage == 0) {
            setLoadDataStatus(LoadDataLayout.LOADING);
        }
    }


    /**
     * Every status change installs a fresh click listener that asks for the current mPage, so
     * tapping the error view retries the page that failed.
     */
    private void setLoadDataStatus(int status) {
        loadDataLayout.setStatus(status);

        loadDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getMessageList(mPage);
            }
        });
    }

    @Override
    public void showMessageList(MessageListResp resp) {
        setLoadDataStatus(LoadDataLayout.SUCCESS);
        List<Message> rows = resp.getList();
        // A null or empty page means the end of the list: the footer is shown and loadMoreEnd
        // stops further load-more requests.
        if (rows == null || rows.isEmpty()) {
            adapter.setFooterView(getNotMoreDataView());
            adapter.loadMoreEnd(true);
        } else {
            // A page of 7 rows gets the footer and is appended, but loadMoreEnd is not called, so
            // the next load-more request is still sent.
            if (rows.size() < 10){
                adapter.setFooterView(getNotMoreDataView());
            }
            adapter.addData(rows);
        }
        // Runs on both branches so the load-more view always leaves its loading state once a
        // response arrives.
        adapter.loadMoreComplete();
    }

    @Override
    public void showMessageListError() {
        // If page 2 fails, mPage goes back to 1 and the adapter shows its retry, which raises
        // mPage to 2 again and requests that same page.
        if (mPage > 0) {
            mPage--;
            adapter.loadMoreFail();
            return;
        }
        // Only a failure on page 0 reaches here; the error view's click listener retries page 0.
        setLoadDataStatus(LoadDataLayout.ERROR);
    }

    /**
     * 打开消息提示
     */
    private void open() {
        presenter.openMessage();
    }


    @Override
    public void showOpen(BaseResult result) {
        // Posts a "messageNumUpdate" event on the default EventBus so subscribers can refresh once
        // the messages are marked as opened.
        EventBus.getDefault().post(new UserViewChangeEvent("messageNumUpdate"));
    }




    private void clearMessage() {

        // With no items a toast is shown and no request is sent; otherwise the presenter clears
        // the messages and replies through showClearMessage.
        if (adapter.getItemCount() == 0) {
            ToastUtil.info(this, "已经没有消息了", true).show();
        } else {
            presenter.clearMessage();
        }
    }

    @Override
    public void showClearMessage(BaseResult result) {
        if (result.isSuccess()) {
            ToastUtil.info(this, "清空成功", true).show();
            // After a successful clear the list is requested again through setupData, with the
            // current mPage.
            setupData();
        } else {
            // On failure the server's message is shown as it is.
            ToastUtil.info(this, result.getMsg(), true).show();
        }
    }


    @Override
    protected MessagePresenter createPresenter() {
        return new MessagePresenter(this);
    }
}
