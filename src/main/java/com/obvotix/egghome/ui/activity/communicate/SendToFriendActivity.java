/*
 * Lets the user pick a contact from a paged, searchable list and, after a confirm dialog, send
 * them either a packet or a lucky bag identified by the packedId passed to start. setupViews reads
 * the extras, shows the loading state and asks the presenter for page 1; results come back through
 * the SendToFriendView callbacks below. mPage is shared by the first load, the search watcher,
 * load-more and the retry click, and each resets or advances it before calling the presenter. A
 * successful send finishes the activity and posts a RefreshDataEvent, while a failed one shows the
 * server message as a toast.
 */
package com.obvotix.egghome.ui.activity.communicate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.App;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.communicate.SendToFriendPresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.CommunicateList;
import com.obvotix.egghome.api.response.CommunicateTextResp;
import com.obvotix.egghome.api.view.communicate.SendToFriendView;
import com.obvotix.egghome.ui.adapter.communicate.MyApprenticeListAdapter;
import com.obvotix.egghome.ui.base.BaseMvpActivity;
import com.obvotix.egghome.ui.event.RefreshDataEvent;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.GlideApp;
import com.obvotix.egghome.widget.LinearLayoutManagerFixed;
import com.obvotix.egghome.widget.LoadDataLayout;
import com.obvotix.egghome.widget.SearchText;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * @function:发送福袋或红包给好友
 */
public class SendToFriendActivity extends BaseMvpActivity<SendToFriendPresenter> implements SendToFriendView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.search)
    SearchText search;
    @BindView(R.id.rec)
    RecyclerView rec;
    @BindView(R.id.loadDataLayout)
    LoadDataLayout loadDataLayout;

    /**
     * Holds the rows shown in rec; its load-more and item-click listeners are set in
     * initRecyclerView.
     */
    private MyApprenticeListAdapter mAdapter;
    /**
     * Page number, starting at 1; in showMasterAndAppreciateList page 1 replaces the list and
     * later pages are appended to it.
     */
    private int mPage = 1;
    /**
     * Stays -1 when the extra is absent, and is passed unchanged to the presenter on send.
     */
    private int packedId = -1;
    private String type;//packet 发送徒弟红包      luckyBag发送福袋

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context launch this screen; type decides which
     * send call the confirm button makes.
     */
    public static void start(Context context, int packedId,String type) {
        Intent intent = new Intent(context, SendToFriendActivity.class);
        intent.putExtra("packedId", packedId);
        intent.putExtra("type",type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_to_friend;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        initToolbar(toolbar, "发送给好友");

        packedId = getIntent().getIntExtra("packedId", -1);
        type = getIntent().getStringExtra("type");
        // The loading state stays until a list callback sets SUCCESS or ERROR.
        setLoadDataStatus(LoadDataLayout.LOADING);
        presenter.getMasterAndAppreciateList(mPage);

        initRecyclerView();

        initListener();
    }

    private void initListener(){
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change restarts at page 1 and goes through search, so clearing the
                // box still searches, with an empty string.
                mPage = 1;
                presenter.search(s.toString(),mPage);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManagerFixed manager = new LinearLayoutManagerFixed(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rec.setLayoutManager(manager);

        // The adapter starts empty; rows arrive only through the presenter callbacks.
        rec.setAdapter(mAdapter = new MyApprenticeListAdapter(this, new ArrayList<>()));

        // Passing rec ties the load-more trigger to this RecyclerView's scrolling.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // While a search term is in the box, load-more pages that search; else the
                // unfiltered list.
                mPage = mPage + 1;
                if (search.getText().length() > 0) {
                    presenter.search(search.getText().toString(), mPage);
                } else {
                    presenter.getMasterAndAppreciateList(mPage);
                }
            }
        }, rec);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // No header view is added to this adapter, so position indexes getData() directly.
                CommunicateList.ListBean listBean = mAdapter.getData().get(position);
                showCofirmDialog(listBean);
            }
        });
    }

    /**
     * Builds a centered confirm dialog for one contact showing avatar and nickname; confirm sends
     * according to type, and cancel only closes the dialog.
     */
    private void showCofirmDialog(final CommunicateList.ListBean listBean) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View v = LayoutInflater.from(this).inflate(R.layout.layout_confirm_send_friends, null);
        ImageView photo = v.findViewById(R.id.pic_img);
        TextView tv = v.findViewById(R.id.tv);
        // For any other type the heading is left unset and the confirm button only dismisses the
        // dialog.
        if("packet".equals(type)){
            tv.setText("发送红包给好友:");
        }else if("luckyBag".equals(type)){
            tv.setText("发送福袋给好友:");
        }

        TextView name = v.findViewById(R.id.tv_name);
        TextView btn_sure = v.findViewById(R.id.dialog_btn_sure);
        TextView btn_cancel = v.findViewById(R.id.dialog_btn_cancel);
        name.setText(listBean.getNickname());
        // Glide loads with the application context, so the request follows the application
        // lifecycle; RoundedCorners(10) is applied after FitCenter.
        GlideApp.with(App.getContext())
                .asBitmap()
                .load(listBean.getPortrait())
                .transform(new MultiTransformation(new FitCenter(), new RoundedCorners(10)))
                .into(photo);

        final Dialog dialog = builder.create();
        dialog.show();
        // The custom view replaces the window content after show(), so the builder's default
        // layout is not used.
        dialog.getWindow().setContentView(v);
        dialog.getWindow().setGravity(Gravity.CENTER);

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("packet".equals(type)){
                    // The contact's id is the recipient and packedId is the item being sent.
                    presenter.sendTeachPicketMessage(listBean.getId(), packedId);
                }else if("luckyBag".equals(type)){
                    presenter.sendLuckyBag(listBean.getId(),packedId);
                }

                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Renders one page. For example, page 1 with 10 rows replaces the data and keeps load-more on;
     * page 2 with 4 rows appends them and shows the no-more footer.
     */
    @Override
    public void showMasterAndAppreciateList(CommunicateList resp) {
        // A failed response switches the whole layout to ERROR, even when earlier pages are
        // already shown.
        if (resp.isSuccess()) {
            setLoadDataStatus(LoadDataLayout.SUCCESS);
            if (resp.getList() == null || resp.getList().isEmpty()) {
                // An empty first page clears the data and shows a "no data" footer; an empty later
                // page shows the standard no-more footer.
                if (mPage == 1) {
                    mAdapter.setNewData(new ArrayList<>());
                    View view = View.inflate(this, R.layout.footer_notmore_view, null);
                    TextView viewById = (TextView) view.findViewById(R.id.tv_desc);
                    viewById.setText("暂无数据");
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    view.setLayoutParams(layoutParams);
                    mAdapter.setFooterView(view);
                } else {
                    mAdapter.setFooterView(getNotMoreDataView());
                }
                mAdapter.setEnableLoadMore(false);
                // loadMoreEnd(true) hides the adapter's own end view, because the footer already
                // says nothing more exists.
                mAdapter.loadMoreEnd(true);
            } else {
                if (mPage == 1) {
                    mAdapter.setNewData(resp.getList());
                } else {
                    mAdapter.addData(resp.getList());
                }
                // A page size of 10 is assumed: fewer than 10 rows marks the last page.
                if (resp.getList().size() < 10) {
                    mAdapter.setFooterView(getNotMoreDataView());
                    mAdapter.setEnableLoadMore(false);
                    mAdapter.loadMoreEnd(true);
                } else {
                    // A full page drops any earlier footer and re-enables load-more, because a new
                    // search can follow a list that had ended.
                    mAdapter.removeAllFooterView();
                    mAdapter.setEnableLoadMore(true);
                    mAdapter.loadMoreEnd(false);
                }
            }
            // Clears the adapter's in-progress loading flag, so the next scroll to the end can
            // trigger loading again.
            mAdapter.loadMoreComplete();
        } else {
            setLoadDataStatus(LoadDataLayout.ERROR);
        }
    }

    @Override
    public void showMasterAndAppreciateListError() {
        setLoadDataStatus(LoadDataLayout.ERROR);
    }

    @Override
    public void showTeachPicketMessageResult(CommunicateTextResp resp) {
        // On success the screen closes and RefreshDataEvent tells subscribers to reload; on
        // failure the screen stays open and the server message is shown.
        if (resp.isSuccess()) {
            finish();
            EventBus.getDefault().post(new RefreshDataEvent());
        } else {
            ToastUtil.warning(this, resp.getMsg()).show();
        }
    }

    @Override
    public void sendLuckyBagResp(BaseResult resp) {
        if (resp.isSuccess()) {
            finish();
            EventBus.getDefault().post(new RefreshDataEvent());
        } else {
            ToastUtil.warning(this, resp.getMsg()).show();
        }
    }

    /**
     * Replaces the click listener on every call; tapping the layout retries from page 1 through
     * search with an empty term, not through getMasterAndAppreciateList.
     */
    private void setLoadDataStatus(int status) {
        loadDataLayout.setStatus(status);
        loadDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPage = 1;
                presenter.search("",mPage);
            }
        });
    }

    @Override
    protected SendToFriendPresenter createPresenter() {
        // Creates one presenter for this activity, with the activity as its view.
        return new SendToFriendPresenter(this);
    }
}
