/*
 * Shows the user's usable red packet cards as one list without paging, fetched by
 * getPacketCardActive on setup, on every restart and when the load layout is tapped.
 * showPacketCardActive sets the load layout to success, empty or error and gives the adapter the
 * new rows. Tapping a card opens a bottom sheet whose send button sends the card to userId through
 * the presenter when the screen was started from a contact; otherwise it passes the card's id to
 * SendToFriendActivity with the "packet" tag. A successful direct send closes the screen and posts
 * RefreshDataEvent.
 */
package com.obvotix.egghome.ui.activity.communicate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.communicate.PacketCardListPresenter;
import com.obvotix.egghome.api.response.CommunicateTextResp;
import com.obvotix.egghome.api.response.PacketCardResp;
import com.obvotix.egghome.api.view.communicate.PacketCardListView;
import com.obvotix.egghome.ui.adapter.communicate.PacketCardListAdapter;
import com.obvotix.egghome.ui.base.BaseMvpActivity;
import com.obvotix.egghome.ui.event.RefreshDataEvent;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.LinearLayoutManagerFixed;
import com.obvotix.egghome.widget.LoadDataLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PacketCardListActivity extends BaseMvpActivity<PacketCardListPresenter> implements PacketCardListView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rec)
    RecyclerView rec;
    @BindView(R.id.loadDataLayout)
    LoadDataLayout loadDataLayout;

    private boolean fromContact;
    private String userId;

    /**
     * fromContact turns on direct sending to userId; when it is false, userId is never read on the
     * send path.
     */
    public static void start(Context context, String userId, boolean fromContact) {
        Intent intent = new Intent(context, PacketCardListActivity.class);
        intent.putExtra("fromContact", fromContact);
        intent.putExtra("userId", userId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private PacketCardListAdapter mAdapter;

    private BottomSheetDialog dialog;

    /**
     * This is the first list the adapter is given; setNewData later hands it each response's list
     * in its place.
     */
    private List<PacketCardResp.ResultBean> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_packet_card_list;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        fromContact = getIntent().getBooleanExtra("fromContact", false);
        userId = getIntent().getStringExtra("userId");
        initToolbar(toolbar, "我的红包卡");
        // The loading state stays on screen until showPacketCardActive reports the result.
        setLoadDataStatus(LoadDataLayout.LOADING);
        initRecyclerView();
        presenter.getPacketCardActive();
    }

    private void initRecyclerView() {
        LinearLayoutManagerFixed layoutManager = new LinearLayoutManagerFixed(this);
        layoutManager.setOrientation(LinearLayoutManagerFixed.VERTICAL);
        rec.setLayoutManager(layoutManager);
        rec.setAdapter(mAdapter = new PacketCardListAdapter(list));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A new sheet is built on each tap and stored in dialog, so the send and cancel
                // buttons dismiss the sheet that was just shown.
                dialog = new BottomSheetDialog(PacketCardListActivity.this);
                LinearLayout contentView = (LinearLayout) LayoutInflater.from(PacketCardListActivity.this).inflate(R.layout.layout_send_friend, null);
                dialog.setContentView(contentView);
                dialog.show();
                // The card id is taken from the adapter's current data at the tapped position.
                int id = mAdapter.getData().get(position).getId();
                setListener(contentView, id);
            }
        });
    }

    /**
     * 发送卡片弹窗
     *
     * @param contentView
     * @param id
     */
    private void setListener(LinearLayout contentView, int id) {
        TextView tvSend = (TextView) contentView.findViewById(R.id.tv_send);
        TextView tvCancle = (TextView) contentView.findViewById(R.id.tv_cancel);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From a contact the card is sent directly and showTeachPicketMessageResult
                // handles the reply; otherwise the id goes to SendToFriendActivity with the
                // "packet" tag and this screen stays open.
                if (fromContact) {
                    presenter.sendTeachPicketMessage(userId, id);
                } else {
                    SendToFriendActivity.start(PacketCardListActivity.this, id, "packet");
                }
                // The sheet closes right after the request or the navigation, without waiting for
                // any result.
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
     * 显示所有可用卡片
     *
     * @param resp
     */
    @Override
    public void showPacketCardActive(PacketCardResp resp) {
        if (resp.isSuccess()) {
            // SUCCESS is set first and then replaced by EMPTY when the list is null or empty; in
            // that case setNewData is not called, so the adapter keeps the rows it already had.
            setLoadDataStatus(LoadDataLayout.SUCCESS);
            if (resp.getResult() != null && resp.getResult().size() > 0) {
                mAdapter.setNewData(resp.getResult());
            } else {
                setLoadDataStatus(LoadDataLayout.EMPTY);
            }
        } else {
            setLoadDataStatus(LoadDataLayout.ERROR);
        }
    }

    /**
     * 发送某个卡片回调
     *
     * @param resp
     */
    @Override
    public void showTeachPicketMessageResult(CommunicateTextResp resp) {
        if (resp.isSuccess()) {
            // On success the screen finishes and a RefreshDataEvent goes to the default EventBus;
            // on failure the response's message is shown as a warning toast.
            finish();
            EventBus.getDefault().post(new RefreshDataEvent());
        } else {
            ToastUtil.warning(PacketCardListActivity.this, resp.getMsg()).show();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches the whole list again when the screen comes back, for example after returning
        // from SendToFriendActivity.
        presenter.getPacketCardActive();
    }

    /**
     * 请求失败 重试方法
     *
     * @param status
     */
    private void setLoadDataStatus(int status) {
        // The listener is set again on every status change, and a tap on the layout simply repeats
        // the full request.
        loadDataLayout.setStatus(status);
        loadDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getPacketCardActive();
            }
        });
    }

    @Override
    protected PacketCardListPresenter createPresenter() {
        return new PacketCardListPresenter(this);
    }
}
