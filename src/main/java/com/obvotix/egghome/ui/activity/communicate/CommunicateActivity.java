/*
 * Screen with two tabs sharing one RecyclerView: a paged conversation list, and a paged list of
 * invited users under a header with master, customer-service and friend-count entries. Logged-in
 * users start on the conversation tab unless the TUDI extra selects the other one; logged-out
 * users get a toast and the login screen instead. Each tab switch resets that tab's page to 1,
 * asks the presenter for data and builds a fresh adapter. The presenter answers through the
 * ICommunicateView show callbacks, which fill the adapter and set the LoadDataLayout status; a
 * page shorter than ten rows ends paging. Four seconds after setup a send-demand request goes out,
 * and its success message appears in a dialog.
 */
package com.obvotix.egghome.ui.activity.communicate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.App;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.communicate.CommunicatePresenter;
import com.obvotix.egghome.api.response.AppreciateCount;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.CommunicateList;
import com.obvotix.egghome.api.response.CommunicateListResp;
import com.obvotix.egghome.api.view.communicate.ICommunicateView;
import com.obvotix.egghome.ui.activity.user.WebViewActivity;
import com.obvotix.egghome.ui.activity.user.login.LoginActivity;
import com.obvotix.egghome.ui.activity.user.task.InputInviteCodeActivity;
import com.obvotix.egghome.ui.adapter.communicate.CommunicateAdapter;
import com.obvotix.egghome.ui.adapter.communicate.MyApprenticeListAdapter;
import com.obvotix.egghome.ui.base.BaseMvpActivity;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.GlideApp;
import com.obvotix.egghome.widget.LoadDataLayout;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

//沟通界面
public class CommunicateActivity extends BaseMvpActivity<CommunicatePresenter> implements ICommunicateView {

    @BindView(R.id.loadDataLayout)
    LoadDataLayout loadDataLayout;
    @BindView(R.id.rec)
    RecyclerView rec;
    @BindView(R.id.tv_communicate)
    TextView tvCommunicate;
    @BindView(R.id.tv_apprentice)
    TextView tvApprentice;
    private CommunicateAdapter communicateAdapter;

    private TextView tvMasterName;   //师傅的名字
    private TextView tvCustomerService;  //我的客服
    private TextView tvFriendMy;  //我邀请的好友
    private LinearLayout master;   //师傅

    private ImageView masterPhoto;  //师傅头像
    private ImageView customerServicePhoto;   //客服头像

    /**
     * 1-based page of the conversation list: load-more increments it and loading a tab resets it
     * to 1, so showCommunicateList replaces the data on page 1 and appends on later pages.
     */
    private int mPage = 1;
    /**
     * The same paging counter for the invited-user list, read by showMasterAndAppreciateList.
     */
    private int mPageApprentice = 1;
    private MyApprenticeListAdapter apprenticeAdapter;
    /**
     * Serves both as the extra key and as the value that selects the invited-user tab.
     */
    private static final String TUDI = "tudi";
    /**
     * Every assignment keeps isCommunicate and isApprentice opposite; the retry handler in
     * setLoadDataStatus reads isApprentice to choose which list to reload.
     */
    private boolean isCommunicate = true;  //是否沟通
    private boolean isApprentice = false;  //是否徒弟
    /**
     * serviceBean and masterBean stay null until showMasterAndAppreciateList fills them; the
     * header click handlers check for that.
     */
    private CommunicateList.ServiceBean serviceBean;   //客服
    private CommunicateList.MasterBean masterBean;   //师傅
    private int num = 0;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
     * activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CommunicateActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Passing TUDI as flag opens the invited-user tab; any other value, null included, leaves the
     * conversation tab.
     */
    public static void start(Context context, String flag) {
        Intent intent = new Intent(context, CommunicateActivity.class);
        intent.putExtra(TUDI, flag);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_communicate;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The login screen is started, but this activity stays open and loads no list.
        if (!AppContext.isUserLogedin()) {
            ToastUtil.info(this, "请先登录!", true).show();
            LoginActivity.start(this);
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                if (TUDI.equals(intent.getStringExtra(TUDI))) {
                    isCommunicate = false;
                    isApprentice = true;
                }
            }

            initData();

            //发送请求给后台
            Observable.timer(4000, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    // Runs once, 4000 ms after setup; the response reaches showGetSentDemand.
                    presenter.setGetSentDemand();
                }
            });
        }
    }

    /**
     * Loads page 1 of whichever tab the flags select, and the invited-user tab also requests the
     * friend count. Because the flags are always opposite, exactly one branch runs.
     */
    protected void initData() {

        //设置默认状态
        setLoadDataStatus(LoadDataLayout.LOADING);

        if (isCommunicate) {
            tvCommunicate.setSelected(true);
            tvApprentice.setSelected(false);
            /*判断沟通*/
            mPage = 1;
            presenter.getCommunicateList(mPage);
            initCommunicateRecycle();
        }

        if (isApprentice) {
            tvApprentice.setSelected(true);
            tvCommunicate.setSelected(false);
            /*判断徒弟*/
            mPageApprentice = 1;
            presenter.getMasterAndAppreciateList(mPageApprentice);
            initApprenticeRecycle();
            presenter.getAppreciateNum();
        }

    }

    //沟通列表
    private void initCommunicateRecycle() {
        // A new adapter on each call drops the rows and listeners of the previous tab.
        communicateAdapter = new CommunicateAdapter(new ArrayList<CommunicateListResp.ListBean>());
        rec.setLayoutManager(new LinearLayoutManager(this));
        rec.setAdapter(communicateAdapter);
        // Load-more asks for the next page, and showCommunicateList then decides whether paging
        // goes on.
        communicateAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPage++;
                presenter.getCommunicateList(mPage);
            }
        }, rec);
        communicateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens a chat with the row's receiver; the receiver id must parse as an int, or
                // parseInt throws NumberFormatException.
                DialogActivity.start(CommunicateActivity.this, communicateAdapter.getData().get(position).getReceiver().getNickname(), Integer.parseInt(communicateAdapter.getData().get(position).getReceiver().getId()), communicateAdapter.getData().get(position).getReceiver().getPortrait());

                //聊天界面已读
                communicateAdapter.getViewByPosition(position, R.id.tv_isread).setVisibility(View.GONE);
            }
        });
    }

    //我的徒弟界面
    private void initApprenticeRecycle() {
        // Rebuilds the invited-user list. The header views found below become the fields that
        // showMasterAndAppreciateList and showAppreciateNum fill, so every tab switch points those
        // fields at the new header.
        rec.setLayoutManager(new LinearLayoutManager(this));
        apprenticeAdapter = new MyApprenticeListAdapter(this, new ArrayList<CommunicateList.ListBean>());
        rec.setAdapter(apprenticeAdapter);
        apprenticeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPageApprentice++;
                presenter.getMasterAndAppreciateList(mPageApprentice);
            }
        }, rec);

        //item点击
        apprenticeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows are CommunicateList.ListBean, the type the adapter was created with.
                CommunicateList.ListBean fans = (CommunicateList.ListBean) adapter.getData().get(position);

                String nickname = fans.getNickname();
                String id = fans.getId();
                String pic = fans.getPortrait();

                //聊天界面
                DialogActivity.start(CommunicateActivity.this, nickname, Integer.parseInt(id), pic);
            }
        });

        // Inflated without a parent; the adapter's header container then holds it above the rows.
        LinearLayout header = (LinearLayout) LayoutInflater.from(CommunicateActivity.this).inflate(R.layout.layout_header_apprentice, null);
        apprenticeAdapter.addHeaderView(header);
        LinearLayout customerService = header.findViewById(R.id.item_service);
        master = header.findViewById(R.id.item_master);
        tvMasterName = header.findViewById(R.id.tv_master_name);
        tvCustomerService = header.findViewById(R.id.tv_CustomerService);
        tvFriendMy = header.findViewById(R.id.tv_friend_my);
        masterPhoto = header.findViewById(R.id.master_photo);
        customerServicePhoto = header.findViewById(R.id.ic_customer_service_photo);

        //客服入口点击
        customerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing happens until a response has supplied the service entry.
                if (serviceBean == null) {
                    return;
                }
                String nickname = serviceBean.getNickname();
                String id = serviceBean.getId();
                String pic = serviceBean.getPortrait();

                //聊天界面
                DialogActivity.start(CommunicateActivity.this, nickname, Integer.parseInt(id), pic);
            }
        });

        //师傅入口点击（判断师傅有无）
        master.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a master the entry leads to invite-code input, which matches the hint
                // text that showMasterAndAppreciateList shows in that case.
                if (masterBean != null) {
                    String nickname = masterBean.getNickname();
                    String id = masterBean.getId();
                    String pic = masterBean.getPortrait();

                    //聊天界面
                    DialogActivity.start(CommunicateActivity.this, nickname, Integer.parseInt(id), pic);
                } else {
                    //否则跳转到填写师傅邀请码界面
                    InputInviteCodeActivity.start(CommunicateActivity.this);
                }
            }
        });
    }

    @Override
    public void showCommunicateList(CommunicateListResp resp) {

        // A failed response only switches the layout to the error state; the page counter keeps
        // its value, so retry requests the same page.
        if (resp.isSuccess()) {
            //设置状态
            setLoadDataStatus(LoadDataLayout.SUCCESS);

            // For a non-empty page, page 1 replaces the adapter data and later pages append to it.
            if (!(resp.getList() == null || resp.getList().isEmpty())) {
                /*获取数据源*/
                if (mPage == 1) {
                    communicateAdapter.setNewData(resp.getList());
                } else {
                    communicateAdapter.addData(resp.getList());
                }

                /*滑动到底*/
                if (resp.getList().size() < 10) {
                    // A page of under ten rows counts as the last one: for example, 7 rows on page
                    // 2 are appended, the no-more footer appears and load-more is turned off.
                    // Exactly ten rows keep paging, and an empty page after them ends it through
                    // the else branch below.
                    communicateAdapter.setFooterView(getNotMoreDataView());
                    communicateAdapter.setEnableLoadMore(false);
                    communicateAdapter.loadMoreEnd(true);
                } else {
                    communicateAdapter.setEnableLoadMore(true);
                    communicateAdapter.loadMoreEnd(false);
                }

            } else {
                // An empty first page shows a footer with a no-data text; an empty later page
                // shows the usual no-more footer.
                if (mPage == 1) {
                    View footer = View.inflate(CommunicateActivity.this, R.layout.footer_notmore_view, null);
                    TextView textView = (TextView) footer.findViewById(R.id.tv_desc);
                    textView.setText("暂无数据");
                    footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    communicateAdapter.setFooterView(footer);
                } else {
                    communicateAdapter.setFooterView(getNotMoreDataView());
                }
                communicateAdapter.setEnableLoadMore(false);
                communicateAdapter.loadMoreEnd(true);
            }

            // Clears the adapter's loading-more state after every successful response.
            communicateAdapter.loadMoreComplete();
        } else {
            /*设置状态（数据请求失败）*/
            setLoadDataStatus(LoadDataLayout.ERROR);
        }
    }

    @Override
    public void showCommunicateListError() {
        setLoadDataStatus(LoadDataLayout.ERROR);
    }

    @Override
    public void showMasterAndAppreciateList(CommunicateList resp) {
        if (resp.isSuccess()) {
            //设置状态
            setLoadDataStatus(LoadDataLayout.SUCCESS);

            // Stored for the header click handlers, which read them later.
            serviceBean = resp.getService();
            masterBean = resp.getMaster();

            if (masterBean != null) {
                master.setVisibility(View.VISIBLE);
                tvMasterName.setText(masterBean.getNickname());   //师傅名字
                //师傅头像
                GlideApp.with(App.getContext()).asBitmap().load(masterBean.getPortrait()).transform(new MultiTransformation(new FitCenter(), new RoundedCorners(10))).into(masterPhoto);
            } else {
                // The master row stays visible either way; without a master it shows the invite
                // hint in another colour, with the launcher icon as its image.
                master.setVisibility(View.VISIBLE);
                tvMasterName.setText("点击填写邀请码");   //师傅名字
                tvMasterName.setTextColor(ContextCompat.getColor(this, R.color.comm_msg_color));

                GlideApp.with(App.getContext()).asBitmap().load(R.mipmap.ic_launcher).transform(new MultiTransformation(new FitCenter(), new RoundedCorners(10))).into(masterPhoto);
            }

            // Without a service entry, the service row keeps whatever text and image it already
            // had.
            if (serviceBean != null) {

                tvCustomerService.setText(serviceBean.getNickname());   //客服

                //客服头像
                GlideApp.with(App.getContext()).asBitmap().load(serviceBean.getPortrait()).transform(new MultiTransformation(new FitCenter(), new RoundedCorners(10))).into(customerServicePhoto);
            }

            // Paging below follows the same rules as showCommunicateList, with mPageApprentice as
            // the page counter.
            if (!(resp.getList() == null || resp.getList().isEmpty())) {

                //我的徒弟
                if (mPageApprentice == 1) {
                    apprenticeAdapter.setNewData(resp.getList());
                } else {
                    apprenticeAdapter.addData(resp.getList());
                }

                /* 滑动到底*/
                if (resp.getList().size() < 10) {
                    apprenticeAdapter.setFooterView(getNotMoreDataView());
                    apprenticeAdapter.setEnableLoadMore(false);
                    apprenticeAdapter.loadMoreEnd(true);
                } else {
                    apprenticeAdapter.setEnableLoadMore(true);
                    apprenticeAdapter.loadMoreEnd(false);
                }

            } else {

                if (mPageApprentice == 1) {
                    View footer = View.inflate(CommunicateActivity.this, R.layout.footer_notmore_view, null);
                    TextView textView = (TextView) footer.findViewById(R.id.tv_desc);
                    textView.setText("暂无数据");
                    footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    apprenticeAdapter.setFooterView(footer);
                } else {
                    apprenticeAdapter.setFooterView(getNotMoreDataView());
                }
                apprenticeAdapter.setEnableLoadMore(false);
                apprenticeAdapter.loadMoreEnd(true);
            }

            apprenticeAdapter.loadMoreComplete();

        } else {
            /*设置状态（数据请求失败）*/
            setLoadDataStatus(LoadDataLayout.ERROR);

            // Unlike the conversation list, a failed response here also shows the server message
            // as a toast.
            ToastUtil.error(this, resp.getMsg(), true).show();
        }
    }

    @Override
    public void showMasterAndAppreciateListError() {
        setLoadDataStatus(LoadDataLayout.ERROR);
    }

    //我的徒弟数量
    @Override
    public void showAppreciateNum(AppreciateCount resp) {

        // The count from getAppreciateNum goes into the label of the header built by the latest
        // initApprenticeRecycle.
        num = resp.getCount();

        tvFriendMy.setText("我邀请的好友 (" + num + "人)");

    }

    //新用户消息机制(成功发送)
    @Override
    public void showGetSentDemand(BaseResult resp) {

        // Only a successful response opens the dialog, with the server message as its text.
        if (resp.isSuccess()) {
            showMessageDialog(resp.getMsg());
        }
    }

    private void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_red_paper_small);
        builder.setTitle("确认发送？");
        builder.setMessage(message);
        // Both buttons only close the dialog, which AlertDialog does by itself after a button
        // click.
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Tab clicks repeat initData's steps for one tab, setting the flags first so that retry and
     * later clicks see the new tab; clicking the current tab again reloads it from page 1.
     */
    @OnClick({R.id.ll_back, R.id.tv_communicate, R.id.tv_apprentice, R.id.tv_help})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_communicate:

                isCommunicate = true;
                isApprentice = false;
                //设置默认状态
                setLoadDataStatus(LoadDataLayout.LOADING);

                tvCommunicate.setSelected(true);
                tvApprentice.setSelected(false);
                /*判断沟通*/
                mPage = 1;
                presenter.getCommunicateList(mPage);
                initCommunicateRecycle();
                break;
            case R.id.tv_apprentice:
                isCommunicate = false;
                isApprentice = true;
                //设置默认状态
                setLoadDataStatus(LoadDataLayout.LOADING);

                tvCommunicate.setSelected(false);
                tvApprentice.setSelected(true);
                /*判断徒弟*/
                mPageApprentice = 1;
                presenter.getMasterAndAppreciateList(mPageApprentice);
                initApprenticeRecycle();
                //我的徒弟数量
                presenter.getAppreciateNum();
                break;
            case R.id.tv_help:
                // Help opens the server's usage document in the in-app web view, titled with the
                // help label.
                WebViewActivity.start(CommunicateActivity.this, "使用帮助", AppContext.USER_API_SERVER + "/document/commun");
                break;
        }
    }

    @Override
    protected CommunicatePresenter createPresenter() {
        return new CommunicatePresenter(this);
    }

    /**
     * The retry click reloads the active tab's list at its current page.
     */
    private void setLoadDataStatus(int loadStatus) {
        // Each call replaces the click listener, but the listener reads the flags and page
        // counters when it is clicked, not when it is set.
        loadDataLayout.setStatus(loadStatus);
        loadDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isApprentice) {
                    presenter.getMasterAndAppreciateList(mPageApprentice);
                } else {
                    presenter.getCommunicateList(mPage);
                }
            }
        });
    }
}
