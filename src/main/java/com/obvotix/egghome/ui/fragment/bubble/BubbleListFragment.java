/*
 * Shows a paged, pull-to-refresh feed of bubble posts for one type taken from the "type" argument,
 * where "all" asks the presenter for every post and any other value asks for that type. setupViews
 * reads the argument, sets the loading state and builds the list, which fires the first load; the
 * presenter answers through showAllBubbleData, showBubbleZan and showBubbleCancleZan. Taps on a
 * row open the author page, the comments, the topic, the image viewer or the video player, or send
 * a like or unlike request whose answer updates that row in place. Like and comment counts changed
 * on other screens arrive as EventBus events and are written into the matching row's bean.
 */
package com.obvotix.egghome.ui.fragment.bubble;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.bubble.BubbleListPresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.view.bubble.BubbleListView;
import com.obvotix.egghome.bean.bubble.BubbleAllResp;
import com.obvotix.egghome.bean.bubble.BubbleListItem;
import com.obvotix.egghome.ui.activity.user.login.LoginActivity;
import com.obvotix.egghome.ui.activity.user.task.bubble.BubbleCommentListActivity;
import com.obvotix.egghome.ui.activity.user.task.bubble.BubbleDynamicActivity;
import com.obvotix.egghome.ui.activity.user.task.bubble.BubbleImageDetailActivity;
import com.obvotix.egghome.ui.activity.user.task.bubble.BubbleTopicActivity;
import com.obvotix.egghome.ui.activity.user.task.bubble.BubbleVideoActivity;
import com.obvotix.egghome.ui.adapter.task.bubble.BubbleListAdapter;
import com.obvotix.egghome.ui.base.BaseMvpFragment;
import com.obvotix.egghome.ui.event.BubbleZanEvent;
import com.obvotix.egghome.ui.event.CommentAddEvent;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.LinearLayoutManagerFixed;
import com.obvotix.egghome.widget.LoadDataLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BubbleListFragment extends BaseMvpFragment<BubbleListPresenter> implements BubbleListView {



    @BindView(R.id.srl)
    SwipeRefreshLayout mSrl;
    @BindView(R.id.recView)
    RecyclerView mRecView;
    @BindView(R.id.loadDataLayout)
    LoadDataLayout loadDataLayout;
    /**
     * Page to request next; every refresh resets it to 1 and each load-more raises it by one.
     */
    private int mPage = 1;
    private BubbleListAdapter mAdapter;
    /**
     * Backing list handed to the adapter when it is built; later pages reach the adapter through
     * setNewData and addData, not through this field.
     */
    private List<BubbleListItem> datas = new ArrayList<>();
    private String bubbleType;
    /**
     * Stays true until onBubbleZanEvent changes a row from elsewhere, and nothing sets it back;
     * once false, every like tap re-reads the row's bean instead of using the listener's
     * remembered state.
     */
    private boolean otherNotChange = true;
    /**
     * Like count and like state of the tapped row, read from its bean on the first tap of that
     * row; both like callbacks compute the shown count from these saved values, not from the
     * bean's current count.
     */
    private int liked_count;
    /**
     * Views and bean of the row whose like button was pressed last, kept so the asynchronous like
     * and unlike callbacks know which row to update.
     */
    private TextView zanTv;
    private ImageView zanIv;
    private boolean preLiked;
    /**
     * Whether the last like or unlike request succeeded; a repeat tap on the same row flips the
     * remembered state only when it did, so after a failure the same request is sent again.
     */
    private boolean isSuccess;
    private BubbleAllResp.ListBean listBean;

    public static BubbleListFragment newInstance(String type) {
        BubbleListFragment fragment = new BubbleListFragment();
        Bundle args = new Bundle(1);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bubble_list;
    }

    @Override
    protected void setupViews(View view, Bundle savedInstanceState) {
        // Guarded so a second setupViews on the same instance does not register twice;
        // unregistering happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle!=null){
            bubbleType = bundle.getString("type");
        }
        // The status must be set before setupRecView, because setupRecView fires the first load
        // and its callback sets the status to SUCCESS or EMPTY.
        setLoadDataStatus(LoadDataLayout.LOADING);
        setupRecView();
        intListener();
    }

    /**
     * Must run after setupRecView, because it attaches listeners to the adapter that method
     * creates.
     */
    private void intListener() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            // The last row whose like button was pressed, and the like state this listener
            // believes it holds. They let a second tap on the same row toggle without reading the
            // bean again.
            public int position = -1;
            private boolean liked = false;

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_photo:
                        // The author photo opens the dynamic page for the post user's id.
                        BubbleDynamicActivity.start(getActivity(),mAdapter.getData().get(position).getListBean().getUser().getId(),"designation");
                        break;
                    case R.id.iv_comment:
                        // Opening the comment list needs a logged-in user; without one the login
                        // screen opens instead.
                        if (AppContext.isUserLogedin()){
                            BubbleCommentListActivity.start(getActivity(),mAdapter.getData().get(position).getListBean().getId(),"bubble");
                        }else {
                            LoginActivity.start(getActivity());
                        }
                        break;
                    case R.id.tv_topic:
                        BubbleTopicActivity.start(getActivity(),mAdapter.getData().get(position).getListBean().getTopic().getName(),mAdapter.getData().get(position).getListBean().getTopic().getId());
                        break;
                    case R.id.iv_zan:
                        // The row's views and bean are refreshed on every tap so the response
                        // callbacks update the row that was just pressed.
                        zanIv = (ImageView) adapter.getViewByPosition(position,R.id.iv_zan);
                        zanTv = (TextView) adapter.getViewByPosition(position,R.id.tv_zan);
                        listBean = mAdapter.getData().get(position).getListBean();
                        // A repeat tap on the same row uses the remembered state, which flips only
                        // after a success: for a post first seen unliked, successful taps send
                        // like, unlike, like in turn.
                        if (otherNotChange&&this.position==position){
                            if (isSuccess){
                                liked = !liked;
                            }
                            if (liked){
                                presenter.bubbleCancleZan(mAdapter.getData().get(position).getListBean().getId());
                            }else {
                                presenter.bubbleZan(mAdapter.getData().get(position).getListBean().getId());
                            }
                        }else{
                            // First tap on this row, or the state may have been changed elsewhere:
                            // take count and state from the bean and send the opposite of its
                            // current like state.
                            liked_count = mAdapter.getData().get(position).getListBean().getLiked_count();
                            preLiked = mAdapter.getData().get(position).getListBean().isLiked();
                            if (preLiked){
                                presenter.bubbleCancleZan(mAdapter.getData().get(position).getListBean().getId());
                            }else {
                                presenter.bubbleZan(mAdapter.getData().get(position).getListBean().getId());
                            }
                            this.position = position;
                            liked = preLiked;
                        }
                        break;
                    // iv1 to iv6 are the thumbnails of an image post, and each passes its
                    // zero-based index, so tapping iv3 opens the viewer at image 2.
                    case R.id.iv1:
                        jump(adapter, position, 0);
                        break;
                    case R.id.iv2:
                        jump(adapter, position, 1);
                        break;
                    case R.id.iv3:
                        jump(adapter, position, 2);
                        break;
                    case R.id.iv4:
                        jump(adapter, position, 3);
                        break;
                    case R.id.iv5:
                        jump(adapter, position, 4);
                        break;
                    case R.id.iv6:
                        jump(adapter, position, 5);
                        break;
                }

            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转到视频详情页
                if (adapter.getItemViewType(position) == BubbleListItem.VIDEO) {
                    String resource = mAdapter.getItem(position).getListBean().getVideo().getResource();
                    String cover = mAdapter.getItem(position).getListBean().getVideo().getCover();
                    BubbleVideoActivity.start(getActivity(),resource,cover);
                }
            }
        });
    }

    /**
     * Collects the resource of every image of the post, in order, and opens the image viewer at
     * ivPosition.
     */
    private void jump(BaseQuickAdapter adapter, int position, int ivPosition) {
        BubbleListItem item = (BubbleListItem) adapter.getItem(position);
        List<BubbleAllResp.ListBean.ImagesBean> images = item.getListBean().getImages();
        ArrayList<String> list = new ArrayList<>();
        for (int i=0;i<images.size();i++){
            list.add(item.getListBean().getImages().get(i).getResource());
        }
        BubbleImageDetailActivity.start(getActivity(),list,ivPosition);
    }

    private void setupRecView() {
        mRecView.setLayoutManager(new LinearLayoutManagerFixed(getActivity()));
        mRecView.addOnScrollListener(mOnScrollListener);
        mAdapter = new BubbleListAdapter(getActivity(),datas);
        mRecView.setAdapter(mAdapter);
        mSrl.setColorSchemeResources(R.color.colorBase, R.color.colorAccent);
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mAdapter.setEnableLoadMore(false);
            }
        });
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off while a refresh runs and is switched back on only when
                // a non-empty first page arrives.
                mAdapter.setEnableLoadMore(false);
                loadData(1);
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Swipe refresh is turned off while a page is loading, and it is turned back on
                // when the type-2 response arrives. The page is incremented before the request
                // and is rolled back when the response reports a failure.
                mSrl.setEnabled(false);
                mPage++;
                loadData(2);
            }
        }, mRecView);
        // First load, started after the scroll listener, adapter and refresh listeners are in
        // place.
        loadData(1);
        animationStart();
    }

    /**
     * type is the request kind and comes back as the type in showAllBubbleData. A value of 1 is a
     * refresh and resets to page 1, and a value of 2 appends the next page.
     */
    private void loadData(int type) {
        if (type == 1) mPage = 1;
        // "all" is compared as a literal, so a null type falls through to the typed request.
        if ("all".equals(bubbleType)){
          presenter.getAllBubbleData(mPage,type);
        }else {
            presenter.getTypeBubbleData(bubbleType,mPage,type);
        }
    }
    @Override
    public void showAllBubbleData(BubbleAllResp resp, int type) {
        // On success the raw list is turned into typed rows before it reaches the adapter.
        if (resp.isSuccess()) {
            List<BubbleAllResp.ListBean> respList = resp.getList();
            List<BubbleListItem> list = processPost(respList);
            if (type == 1) {
                // An empty first page shows EMPTY. The previous adapter data is left in place.
                if (list.size() == 0) {

                    mSrl.setRefreshing(false);
                    setLoadDataStatus(LoadDataLayout.EMPTY);
                } else {
                    mSrl.setRefreshing(false);
                    mAdapter.setNewData(list);
                    mAdapter.setEnableLoadMore(true);
                    setLoadDataStatus(LoadDataLayout.SUCCESS);
                }
            } else if (type == 2) {
                if (list.size() > 0) {
                    mAdapter.loadMoreEnd(false);
                } else {
                    mAdapter.loadMoreEnd(true);
                }
                mAdapter.addData(list);
                mAdapter.loadMoreComplete();
                mSrl.setEnabled(true);
                setLoadDataStatus(LoadDataLayout.SUCCESS);
            }
        } else {
            // A failure still puts the layout in SUCCESS, so the list area rather than a status
            // view stays visible, and swipe refresh is enabled again.
            mSrl.setRefreshing(false);
            mSrl.setEnabled(true);
            setLoadDataStatus(LoadDataLayout.SUCCESS);
            if (type == 2) {
                mPage--;
                mAdapter.loadMoreFail();
            } else {
                // A failed refresh empties the list instead of keeping the old rows.
                mAdapter.setNewData(new ArrayList<BubbleListItem>());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showBubbleZan(BaseResult resp) {
        // The count comes from the values saved at the first tap: with 10 likes and not liked
        // before, a like shows 11; with 10 likes and liked before, it shows 10 again.
        if (resp.isSuccess()){
            zanIv.setBackgroundResource(R.drawable.ic_comment_zan_red);
            if (preLiked){
                zanTv.setText(""+liked_count);
                listBean.setLiked_count(liked_count);
            }else{
                zanTv.setText(""+(liked_count+1));
                listBean.setLiked_count(liked_count+1);
            }
            // The bean is updated too, so a rebind of the row and the next first-tap read see the
            // new state.
            listBean.setLiked(true);
            isSuccess=true;
        }else {
            isSuccess=false;
            ToastUtil.warning(getActivity(),resp.getMsg()).show();
        }
    }

    @Override
    public void showBubbleCancleZan(BaseResult resp) {
        // Mirror of showBubbleZan: with 10 likes and liked before, an unlike shows 9; with 10
        // likes and not liked before, it shows 10.
        if (resp.isSuccess()){
            zanIv.setBackgroundResource(R.drawable.ic_comment_zan_black);
            if (preLiked){
                zanTv.setText(""+(liked_count-1));
                listBean.setLiked_count(liked_count-1);
            }else {
                zanTv.setText(""+(liked_count));
                listBean.setLiked_count(liked_count);
            }
            listBean.setLiked(false);
            isSuccess=true;
        }else {
            isSuccess=false;
            ToastUtil.warning(getActivity(),resp.getMsg()).show();
        }
    }

    /**
     * 按类型（文本、视频、图片数量）将返回的列表信息转换为泡泡列表项
     *
     * @param respList resp返回信息列表
     * @return BubbleListItem泡泡列表项
     */
    private List<BubbleListItem> processPost(List<BubbleAllResp.ListBean> respList) {
        List<BubbleListItem> listItems = new ArrayList<BubbleListItem>();
        if (respList != null && respList.size() > 0) {
            for (BubbleAllResp.ListBean listBean : respList) {
                // An unknown type leaves item null, and the null is not added to the list.
                BubbleListItem item = null;
                //文本
                if ("text".equals(listBean.getTypeX())) {
                    item = new BubbleListItem(BubbleListItem.TEXT, listBean);
                    //视频
                } else if ("video".equals(listBean.getTypeX())){
                    item = new BubbleListItem(BubbleListItem.VIDEO,listBean);
                }else if ("image".equals(listBean.getTypeX())){
                    // The row type follows the image count; counts 1 to 6 each get their own
                    // layout, and any other count, such as 0 or 7, uses the single-image layout.
                    switch (listBean.getImages().size()){
                        case 1:
                            item = new BubbleListItem(BubbleListItem.ONE_IMG, listBean);
                            break;
                        case 2:
                            item = new BubbleListItem(BubbleListItem.TWO_IMG, listBean);
                            break;
                        case 3:
                            item = new BubbleListItem(BubbleListItem.THREE_IMG, listBean);
                            break;
                        case 4:
                            item = new BubbleListItem(BubbleListItem.FOUR_IMG, listBean);
                            break;
                        case 5:
                            item = new BubbleListItem(BubbleListItem.FIVE_IMG, listBean);
                            break;
                        case 6:
                            item = new BubbleListItem(BubbleListItem.SIX_IMG, listBean);
                            break;
                            default:
                                item = new BubbleListItem(BubbleListItem.ONE_IMG, listBean);
                    }
                }

                if (item != null) listItems.add(item);

            }
        }
        return listItems;
    }

    private void animationStart() {
        TranslateAnimation animation = new TranslateAnimation(0, -35, 0, 0);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(300);
        animation.setRepeatCount(5);
        animation.setRepeatMode(Animation.REVERSE);
    }
    private void setLoadDataStatus(int status) {
        loadDataLayout.setStatus(status);
        loadDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onPause() {
        mRecView.removeOnScrollListener(mOnScrollListener);
        super.onPause();
    }

    /**
     * Pauses Glide image requests while the list is dragged or settling and resumes them when it
     * stops, so images load once scrolling ends.
     */
    private RecyclerView.OnScrollListener mOnScrollListener =new RecyclerView.OnScrollListener(){
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch(newState){
                case RecyclerView.SCROLL_STATE_IDLE:
                    Glide.with(BubbleListFragment.this).resumeRequests();
                    break;

                case RecyclerView.SCROLL_STATE_DRAGGING:
                    Glide.with(BubbleListFragment.this).pauseRequests();
                    break;

                case RecyclerView.SCROLL_STATE_SETTLING:
                    Glide.with(BubbleListFragment.this).pauseRequests();
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBubbleZanEvent(BubbleZanEvent event){
        // Finds the first row with the event's id, copies in the new like state and count, and
        // redraws only that row.
        List<BubbleListItem> data = mAdapter.getData();
        for (int i=0;i<data.size();i++){
            String id = data.get(i).getListBean().getId();
            if (id.equals(event.getId())){
                data.get(i).getListBean().setLiked(event.isZan());
                data.get(i).getListBean().setLiked_count(event.getZanNum());
                // Marks the like listener's remembered state as stale, so later like taps read the
                // bean.
                otherNotChange = false;
                mAdapter.notifyItemChanged(i);
                break;
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentChangeEvent(CommentAddEvent event) {
        // Only top-level comments on bubbles change the count; replies and other kinds are
        // ignored.
        if ("comment".equals(event.getCommentOrReply())&&"bubble".equals(event.getType())) {
            List<BubbleListItem> data = mAdapter.getData();
            for (int i=0;i<data.size();i++){
                String id = data.get(i).getListBean().getId();
                if (id.equals(event.getId())){
                    data.get(i).getListBean().setComment_count(event.getCommentNun());
                    mAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    protected BubbleListPresenter createPresenter() {
        return new BubbleListPresenter(this);
    }
}
