/*
 * Lists lucky bags of one kind, chosen by the type extra: "notFull" loads them with
 * getLackLuckyBag and "full" with getFullLuckyBag, one page at a time. The page field is shared by
 * the first load, load-more, retry, restart and the refresh after opening a bag. Load-more raises
 * it, every other path starts from 1, and showLuckyBag reads it to decide whether to replace or
 * append rows. Tapping a not-full bag offers activation and tapping a full bag offers sending or
 * opening. The fromContact and userId extras decide whether a send goes straight to that user
 * through the presenter or on to SendToFriendActivity.
 */
package com.obvotix.egghome.ui.activity.communicate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.communicate.LuckyBagInfoPresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.LuckBagInfo;
import com.obvotix.egghome.api.view.communicate.LuckyBagInfoView;
import com.obvotix.egghome.ui.adapter.communicate.LuckyBagListAdapter;
import com.obvotix.egghome.ui.base.BaseMvpActivity;
import com.obvotix.egghome.ui.event.RefreshDataEvent;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.LinearLayoutManagerFixed;
import com.obvotix.egghome.widget.LoadDataLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class LuckyBagInfoActivity extends BaseMvpActivity<LuckyBagInfoPresenter> implements LuckyBagInfoView {


    @BindView(R.id.rec)
    RecyclerView rec;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.loadDataLayout)
    LoadDataLayout loadDataLayout;
    private LuckyBagListAdapter mAdapter;
    /**
     * The page number of the latest request. It starts at 1 and only load-more raises it.
     */
    private int page = 1;

    /**
     * This is either "notFull" or "full"; any other value makes no request, leaves the loading
     * state on screen and makes row taps do nothing.
     */
    private String type;

    /**
     * This sheet activates a not-full bag; dialog below is the send-or-open sheet for full bags.
     */
    private BottomSheetDialog clectDialog;
    /**
     * When this is true, sending goes straight to userId and the open button is hidden.
     */
    private boolean fromContact;
    private BottomSheetDialog dialog;
    private String userId;

    /**
     * userId is read only when fromContact is true, and LuckyBagActivity passes an empty string in
     * list mode.
     */
    public static void start(Context context, String type, String userId, boolean fromContact) {
        Intent intent = new Intent(context, LuckyBagInfoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("fromContact", fromContact);
        intent.putExtra("userId", userId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lucky_bag_info;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        initToolbar(toolbar, "福袋");
        // The extras must be read before intRecyclerView, because the adapter is built with type.
        type = getIntent().getStringExtra("type");
        fromContact = getIntent().getBooleanExtra("fromContact", false);
        userId = getIntent().getStringExtra("userId");
        intRecyclerView();
        // The layout shows loading until showLuckyBag switches it to success, empty or error.
        setLoadDataStatus(LoadDataLayout.LOADING);
        if ("notFull".equals(type)) {
            presenter.getLackLuckyBag(page);
        } else if ("full".equals(type)) {
            presenter.getFullLuckyBag(page);
        }

    }


    private void intRecyclerView() {
        LinearLayoutManagerFixed layoutManager = new LinearLayoutManagerFixed(this);
        layoutManager.setOrientation(LinearLayoutManagerFixed.VERTICAL);
        rec.setLayoutManager(layoutManager);
        // The adapter starts with an empty list, is filled by showLuckyBag and is also given the
        // list type.
        rec.setAdapter(mAdapter = new LuckyBagListAdapter(new ArrayList<LuckBagInfo.ListBean>(), type));
        // Registered together with rec so the adapter can ask for the next page; it stops asking
        // once showLuckyBag receives an empty page.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request, so showLuckyBag sees the page it handles.
                page++;
                if ("notFull".equals(type)) {
                    presenter.getLackLuckyBag(page);
                } else if ("full".equals(type)) {
                    presenter.getFullLuckyBag(page);
                }
            }
        }, rec);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // What a tap does depends on the list type: the activate sheet for not-full bags
                // and the send-or-open sheet for full bags.
                if ("notFull".equals(type)) {
                    initActivateDialog(position);
                } else if ("full".equals(type)) {
                    initSendOrOpenDialog(position);
                }
            }
        });
    }

    private void initActivateDialog(int position) {
        clectDialog = new BottomSheetDialog(this);
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_clect, null);
        clectDialog.setContentView(contentView);
        clectDialog.show();
        // The bag id is read from the adapter's data when the row is tapped, so it belongs to the
        // row at that position.
        int id = mAdapter.getData().get(position).getId();
        setActivateListener(contentView, id);
    }

    private void setActivateListener(LinearLayout contentView, int id) {
        TextView tvSend = (TextView) contentView.findViewById(R.id.tv_send);
        TextView tvCancle = (TextView) contentView.findViewById(R.id.tv_cancel);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is sent and the sheet closes at once; activiteLuckyBagResp only
                // shows a toast, and the list is reloaded on the next onRestart.
                presenter.activiteLuckyBag(id);
                clectDialog.dismiss();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clectDialog.dismiss();
            }
        });
    }

    private void initSendOrOpenDialog(int position) {
        dialog = new BottomSheetDialog(this);
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_send_or_open, null);
        dialog.setContentView(contentView);
        dialog.show();
        int id = mAdapter.getData().get(position).getId();
        setSendOrOpenListener(contentView, id);
    }

    private void setSendOrOpenListener(LinearLayout contentView, int id) {
        TextView tvSend = (TextView) contentView.findViewById(R.id.tv_send);
        TextView tvCancle = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView tvOpen = (TextView) contentView.findViewById(R.id.tv_open);
        // Opening is offered only in list mode, not when a bag is being picked for a contact.
        if (fromContact) {
            tvOpen.setVisibility(View.GONE);
        } else {
            tvOpen.setVisibility(View.VISIBLE);
        }
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From a contact the bag is sent directly and sendLuckyBagResp closes this screen;
                // otherwise SendToFriendActivity chooses the recipient, with the "luckyBag" tag.
                if (fromContact) {
                    presenter.sendLuckyBag(userId, id);
                } else {
                    SendToFriendActivity.start(LuckyBagInfoActivity.this, id, "luckyBag");
                }
                dialog.dismiss();
            }
        });
        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After a successful open, openLuckyBagResp reloads page 1 of the full list.
                presenter.openLuckyBag(id);
                dialog.dismiss();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 展示福袋
     *
     * @param resp
     */
    @Override
    public void showLuckyBag(LuckBagInfo resp) {
        // A failed response shows the error state whichever page was asked for, load-more pages
        // included.
        if (resp.isSuccess()) {
            setLoadDataStatus(LoadDataLayout.SUCCESS);
            if (resp.getList() != null && resp.getList().size() > 0) {
                // Page 1 replaces the list and later pages append to it.
                if (page == 1) {
                    mAdapter.setNewData(resp.getList());
                } else {
                    mAdapter.addData(resp.getList());
                }
            } else {
                // An empty page ends load-more; only an empty first page shows the empty state.
                mAdapter.setEnableLoadMore(false);
                mAdapter.loadMoreEnd(true);
                if (page == 1) {
                    setLoadDataStatus(LoadDataLayout.EMPTY);
                }
            }
            // This marks the current load-more round as finished in both branches.
            mAdapter.loadMoreComplete();
        } else {
            setLoadDataStatus(LoadDataLayout.ERROR);
        }
    }

    @Override
    public void activiteLuckyBagResp(BaseResult resp) {
        if (resp.isSuccess()) {
            ToastUtil.info(LuckyBagInfoActivity.this, resp.getMsg()).show();
        } else {
            ToastUtil.warning(LuckyBagInfoActivity.this, resp.getMsg()).show();
        }
    }

    @Override
    public void openLuckyBagResp(BaseResult resp) {
        if (resp.isSuccess()) {
            ToastUtil.info(LuckyBagInfoActivity.this, resp.getMsg()).show();
            // Only full-list rows can be opened, so the refresh calls getFullLuckyBag directly;
            // page is set back to 1 so that showLuckyBag replaces the rows rather than appending
            // them.
            page = 1;
            presenter.getFullLuckyBag(page);
        } else {
            ToastUtil.warning(LuckyBagInfoActivity.this, resp.getMsg()).show();
        }
    }

    /**
     * 发送福袋
     *
     * @param resp
     */
    @Override
    public void sendLuckyBagResp(BaseResult resp) {
        if (resp.isSuccess()) {
            // The screen finishes, and then a RefreshDataEvent is posted to the default EventBus
            // for any registered subscriber.
            finish();
            EventBus.getDefault().post(new RefreshDataEvent());
        } else {
            ToastUtil.warning(LuckyBagInfoActivity.this, resp.getMsg()).show();
        }
    }

    @Override
    protected LuckyBagInfoPresenter createPresenter() {
        return new LuckyBagInfoPresenter(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.exchange_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handle = true;
        // The exchange item opens ExchangeActivity and returns false, and every other item is left
        // to the base class.
        if (item.getItemId() == R.id.exchange) {
            ExchangeActivity.start(this);
            handle = false;
        } else {
            handle = super.onOptionsItemSelected(item);
        }
        return handle;
    }

    /**
     * The same listener is set again on every status change; tapping the layout reloads page 1 of
     * the current type, which works as a retry after an error.
     */
    private void setLoadDataStatus(int status) {
        loadDataLayout.setStatus(status);
        loadDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                if ("notFull".equals(type)) {
                    presenter.getLackLuckyBag(page);
                } else if ("full".equals(type)) {
                    presenter.getFullLuckyBag(page);
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to the screen reloads from page 1, so any pages that were appended are
        // replaced.
        page = 1;
        if ("notFull".equals(type)) {
            presenter.getLackLuckyBag(page);
        } else if ("full".equals(type)) {
            presenter.getFullLuckyBag(page);
        }
    }
}
