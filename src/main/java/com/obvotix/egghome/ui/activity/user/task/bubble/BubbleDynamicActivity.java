/*
 * Shows a paged list of bubble activity records in one of three modes taken from the "type" extra
 * ("designation", "at", "my"), with a second tab that shows a list of messages. setupViews reads
 * the extras, asks the presenter for page 1 and sets the adapters up; the presenter answers
 * through showBubbleDynamicById and showMessageList. processList turns each raw record into a
 * DynamicListItem, and that item's view type drives both the row layout and the click routing.
 * page and notificationPage track the paging of the two lists, and the tab handlers swap which
 * adapter the single RecyclerView shows.
 */
package com.obvotix.egghome.ui.activity.user.task.bubble;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.user.task.bubble.BubbleDynamicPresenter;
import com.obvotix.egghome.api.response.model.Message;
import com.obvotix.egghome.api.view.user.task.bubble.BubbleDynamicView;
import com.obvotix.egghome.bean.bubble.BubbleAllResp;
import com.obvotix.egghome.bean.bubble.DynamicAllResp;
import com.obvotix.egghome.bean.bubble.DynamicListItem;
import com.obvotix.egghome.bean.bubble.MessageListResp;
import com.obvotix.egghome.ui.activity.article.AlbumDetailActivity;
import com.obvotix.egghome.ui.activity.article.ArticleDetailActivity;
import com.obvotix.egghome.ui.activity.article.FragmentDetailActivity;
import com.obvotix.egghome.ui.activity.video.VideoDetailActivity;
import com.obvotix.egghome.ui.adapter.task.bubble.DynamicListAdapter;
import com.obvotix.egghome.ui.adapter.user.message.MessageAdapter;
import com.obvotix.egghome.ui.base.BaseMvpActivity;
import com.obvotix.egghome.widget.GlideApp;
import com.obvotix.egghome.widget.LinearLayoutManagerFixed;
import com.obvotix.egghome.widget.LoadDataLayout;

import java.util.ArrayList;
import java.util.List;

public class BubbleDynamicActivity extends BaseMvpActivity<BubbleDynamicPresenter> implements BubbleDynamicView {

    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.ll_destinaiton)
    LinearLayout llDestinaiton;
    @BindView(R.id.ll_other)
    LinearLayout llOther;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_my)
    TextView tvMy;
    @BindView(R.id.tv_notification)
    TextView tvNotification;
    @BindView(R.id.commentRec)
    RecyclerView commentRec;
    @BindView(R.id.loadDataLayout)
    LoadDataLayout loadDataLayout;

    /**
     * Only sent to the presenter in "designation" mode.
     */
    private String bubbleId;
    private String type;
    /**
     * 1-based page of the record list; it is raised before a load-more request and lowered again
     * if that request fails.
     */
    private int page = 1;
    /**
     * Page passed to getMessageList; showMessageList replaces the list when this is 1 and appends
     * otherwise.
     */
    private int notificationPage = 1;
    private DynamicListAdapter dynamicListAdapter;
    /**
     * Message adapter, built up front but attached to the RecyclerView only when the notification
     * tab is chosen.
     */
    private MessageAdapter adapter;

    /**
     * Backing list handed to DynamicListAdapter when it is created.
     */
    private List<DynamicListItem> datas = new ArrayList<>();
    private boolean isMy = true;
    private boolean isNotification = false;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called from a context that is not an Activity; the type
     * string picks the mode in setupViews.
     */
    public static void start(Context context, String bubbleId, String type) {
        Intent intent = new Intent(context, BubbleDynamicActivity.class);
        intent.putExtra("bubbleId", bubbleId);
        intent.putExtra("type", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bubble_dynamic;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        bubbleId = intent.getStringExtra("bubbleId");
        type = intent.getStringExtra("type");

        // Each mode sends its page-1 request and picks which header block is visible; for a null
        // or unknown type no request is sent, so the loading state set below stays in place.
        if ("designation".equals(type)) {
            presenter.getBubbleDynamicById(bubbleId, page);
            llDestinaiton.setVisibility(View.VISIBLE);
            llOther.setVisibility(View.GONE);
        } else if ("at".equals(type)) {
            presenter.getBubbleDynamicAtMe(page);
            llDestinaiton.setVisibility(View.GONE);
            llOther.setVisibility(View.VISIBLE);
            // Marks the "my" tab as active in the two-tab header.
            tvMy.setSelected(true);
        } else if ("my".equals(type)) {
            presenter.getBubbleDynamicMySelf(page);
            llDestinaiton.setVisibility(View.VISIBLE);
            llOther.setVisibility(View.GONE);
            tvMy.setSelected(true);
        }

        // 加载中
        setLoadDataStatus(LoadDataLayout.LOADING);
        // The adapters are built only after the request has been sent, so the later callbacks rely
        // on dynamicListAdapter already existing.
        initRecyclerView();
        initListener();
    }

    private void initRecyclerView() {
        /* 1 >> 1 张图片
         * 2 >> 2 张图片
         * 3 >> 3 张图片
         * 4 >> 4 张图片
         * 5 >> 5 张图片
         * 6 >> 多张
         * 7 >> 视频
         * 8 >> 文字
         * 9 >> 评论了冒泡合集中的帖子
         * 10 >> 评论了啊圈回呗中的帖子
         * 11 >> 回复了冒泡合集中的评论
         * 12 >> 回复了啊圈回呗中的评论
         * */

        LinearLayoutManagerFixed layoutManager = new LinearLayoutManagerFixed(this);
        // Uses the project's own LinearLayoutManagerFixed rather than the stock manager.
        commentRec.setLayoutManager(layoutManager);
        dynamicListAdapter = new DynamicListAdapter(this, datas);
        // Raises page and repeats the current mode's request. For example, with page 1 shown,
        // scrolling to the end requests page 2, and showBubbleDynamicById then appends because
        // page is no longer 1.
        dynamicListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                if ("designation".equals(type)) {
                    presenter.getBubbleDynamicById(bubbleId, page);
                } else if ("at".equals(type)) {
                    presenter.getBubbleDynamicAtMe(page);
                } else if ("my".equals(type)) {
                    presenter.getBubbleDynamicMySelf(page);
                }
            }
        }, commentRec);
        commentRec.setAdapter(dynamicListAdapter);
        dynamicListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Any published bubble (one to six images, video or text) opens the general bubble
                // square, not that bubble. Comments open the comment list for the bubble id or the
                // post id, tagged "bubble" or "article". Replies open the reply list with the
                // comment id and the whole record; article replies also pass the post code, while
                // bubble replies pass an empty string.
                if (DynamicListItem.BUBBLE_PUBLISH_ONE_IMG == adapter.getItemViewType(position) || DynamicListItem.BUBBLE_PUBLISH_TWO_IMG == adapter.getItemViewType(position) ||
                        DynamicListItem.BUBBLE_PUBLISH_THREE_IMG == adapter.getItemViewType(position) || DynamicListItem.BUBBLE_PUBLISH_FOUR_IMG == adapter.getItemViewType(position) ||
                        DynamicListItem.BUBBLE_PUBLISH_FIVE_IMG == adapter.getItemViewType(position) || DynamicListItem.BUBBLE_PUBLISH_SIX_IMG == adapter.getItemViewType(position) ||
                        DynamicListItem.BUBBLE_PUBLISH_VIDEO == adapter.getItemViewType(position) || DynamicListItem.BUBBLE_PUBLISH_TEXT == adapter.getItemViewType(position)) {
                    BubbleActivity.start(BubbleDynamicActivity.this);
                } else if (DynamicListItem.BUBBLE_COMMENT == adapter.getItemViewType(position)) {
                    DynamicAllResp.ListBean listBean = dynamicListAdapter.getItem(position).getListBean();
                    String bubbleId = listBean.getBubble().getId();
                    BubbleCommentListActivity.start(BubbleDynamicActivity.this, bubbleId, "bubble");
                } else if (DynamicListItem.ARTICLE_COMMENT == adapter.getItemViewType(position)) {
                    DynamicAllResp.ListBean listBean = dynamicListAdapter.getItem(position).getListBean();
                    String articleId = listBean.getPost().getId();
                    BubbleCommentListActivity.start(BubbleDynamicActivity.this, articleId, "article");
                } else if (DynamicListItem.BUBBLE_REPLY == adapter.getItemViewType(position)) {
                    DynamicAllResp.ListBean listBean = dynamicListAdapter.getItem(position).getListBean();
                    BubbleCommentReplyListActivity.start(BubbleDynamicActivity.this, listBean.getBubble().getId(),
                            listBean.getComment().getId(), "bubble", "", listBean);
                } else if (DynamicListItem.ARTICLE_REPLY == adapter.getItemViewType(position)) {
                    DynamicAllResp.ListBean listBean = dynamicListAdapter.getItem(position).getListBean();
                    BubbleCommentReplyListActivity.start(BubbleDynamicActivity.this, listBean.getPost().getId(),
                            listBean.getComment().getId(), "article", listBean.getPost().getCode(), listBean);
                }
            }
        });

        // Created here so that onNotificationClicked can attach it without building it again.
        adapter = new MessageAdapter(this);
    }

    private void initListener() {
        // iv1 to iv6 map to image indexes 0 to 5, so tapping iv3 opens the image viewer at index
        // 2. The video cover opens the video player, and the original-post link opens a detail
        // screen.
        dynamicListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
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
                    case R.id.iv_video:
                        // The resource and cover both come from the bubble's video, so this tap
                        // expects the record to have one.
                        String url = dynamicListAdapter.getItem(position).getListBean().getBubble().getVideo().getResource();
                        String cover = dynamicListAdapter.getItem(position).getListBean().getBubble().getVideo().getCover();
                        BubbleVideoActivity.start(BubbleDynamicActivity.this, url, cover);
                        break;
                    case R.id.tv_original:
                        //点击原帖
                        String articleId = dynamicListAdapter.getItem(position).getListBean().getPost().getCode();
                        if ("albums".equals(dynamicListAdapter.getItem(position).getListBean().getPost().getType())) {
                            //点击跳转到帖子详情
                            AlbumDetailActivity.start(BubbleDynamicActivity.this, articleId);
                        } else if ("text_image".equals(dynamicListAdapter.getItem(position).getListBean().getPost().getType())) {
                            //点击跳转到帖子详情
                            ArticleDetailActivity.start(BubbleDynamicActivity.this, articleId);
                        } else if ("video".equals(dynamicListAdapter.getItem(position).getListBean().getPost().getType())) {
                            //点击跳转到帖子详情
                            VideoDetailActivity.start(BubbleDynamicActivity.this, articleId);
                        } else if ("fragment".equals(dynamicListAdapter.getItem(position).getListBean().getPost().getType())) {
                            //点击跳转到帖子详情
                            FragmentDetailActivity.start(BubbleDynamicActivity.this,articleId);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Collects every image resource of the record's bubble, in order, and opens the viewer at the
     * tapped index. For example, a bubble with four images and a tap on iv2 gives a list of four
     * URLs shown from index 1. With more than six images all of them are still passed on.
     */
    private void jump(BaseQuickAdapter adapter, int position, int ivPosition) {
        DynamicListItem item = (DynamicListItem) adapter.getItem(position);
        List<BubbleAllResp.ListBean.ImagesBean> images =
                item.getListBean().getBubble().getImages();
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            // Reads the same list that images holds, element by element.
            String cover = item.getListBean().getBubble().getImages().get(i).getResource();
            list.add(cover);
        }
        BubbleImageDetailActivity.start(BubbleDynamicActivity.this, list, ivPosition);
    }

    @Override
    public void showBubbleDynamicById(DynamicAllResp result) {
        // On success the header is filled before the rows and is refreshed again with every page.
        // A user in the result gives a circle-cropped avatar and the nickname; with no user the
        // avatar is hidden and the label follows the mode.
        if (result.isSuccess()) {
            if (result.getUser() != null) {
                GlideApp.with(BubbleDynamicActivity.this)
                        .asBitmap()
                        .load(result.getUser().getPortrait())
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.ic_placeholder_img)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(ivPhoto);
                ivPhoto.setVisibility(View.VISIBLE);
                tvName.setText(result.getUser().getNickname());
            } else {
                ivPhoto.setVisibility(View.GONE);
                if ("at".equals(type)) {
                    tvMy.setText("提到我");
                } else if ("my".equals(type)) {
                    tvName.setText("我的动态");
                }
            }

            List<DynamicAllResp.ListBean> list = result.getList();
            List<DynamicListItem> dynamicListItems = processList(list);

            // A non-empty page shows the content, replaces the rows when page is 1 and appends
            // them otherwise, then re-enables load-more. An empty result turns load-more off and
            // shows the empty state on page 1, or the end marker on later pages.
            if (dynamicListItems != null && dynamicListItems.size() > 0) {
                setLoadDataStatus(LoadDataLayout.SUCCESS);
                if (page == 1) {
                    dynamicListAdapter.setNewData(dynamicListItems);
                } else {
                    dynamicListAdapter.addData(dynamicListItems);
                }
                dynamicListAdapter.setEnableLoadMore(true);
                dynamicListAdapter.loadMoreComplete();
            } else {
                dynamicListAdapter.setEnableLoadMore(false);
                if (page == 1) {
                    setLoadDataStatus(LoadDataLayout.EMPTY);
                } else {
                    dynamicListAdapter.loadMoreEnd();
                }
            }
        } else if (page > 1) {
            page--;
            dynamicListAdapter.loadMoreFail();
        } else {
            setLoadDataStatus(LoadDataLayout.ERROR);
        }
    }

    @Override
    public void showMessageList(MessageListResp result) {
        // An empty or null list sets the no-more footer and ends loading. Any failure shows the
        // error state whatever the page.
        if (result.isSuccess()) {
            setLoadDataStatus(LoadDataLayout.SUCCESS);
            List<Message> list = result.getList();
            if (list == null || list.isEmpty()) {
                adapter.setFooterView(getNotMoreDataView());
                adapter.loadMoreEnd(true);
            } else {
                // A page under 10 items is taken as the last, so the no-more footer is set while
                // the data is still added; page 1 replaces the list and later pages append.
                if (list.size() < 10)
                    adapter.setFooterView(getNotMoreDataView());
                if (notificationPage == 1) {
                    adapter.setNewData(list);
                } else {
                    adapter.addData(list);
                }
            }
            // Runs for both the empty and the non-empty branch, after the data has been handed
            // over.
            adapter.loadMoreComplete();
        } else {
            setLoadDataStatus(LoadDataLayout.ERROR);
        }
    }

    /**
     * Maps each record by object type and operation type. "bubble" records cover "publish" (split
     * by bubble type), "comment" and "replyed_comment", while "post" records cover only "comment"
     * and "replyed_comment". A null or empty input returns an empty list, never null.
     */
    private List<DynamicListItem> processList(List<DynamicAllResp.ListBean> list) {
        DynamicListItem obj;
        List<DynamicListItem> dynamicListData = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (DynamicAllResp.ListBean listBean : list) {
                // Reset on every pass so that a record matching no rule is not added with the
                // previous record's item.
                obj = null;
                if ("bubble".equals(listBean.getObj_type())) {
                    if ("publish".equals(listBean.getOpts_type())) {
                        if ("text".equals(listBean.getBubble().getTypeX())) {
                            obj = new DynamicListItem(DynamicListItem.BUBBLE_PUBLISH_TEXT, listBean);
                        } else if ("video".equals(listBean.getBubble().getTypeX())) {
                            obj = new DynamicListItem(DynamicListItem.BUBBLE_PUBLISH_VIDEO, listBean);
                        } else if ("image".equals(listBean.getBubble().getTypeX())) {
                            // The image count picks the layout. Any count outside 1 to 5 falls to
                            // the default, so both 8 images and 0 images give
                            // BUBBLE_PUBLISH_SIX_IMG.
                            switch (listBean.getBubble().getImages().size()) {
                                case 1:
                                    obj = new DynamicListItem(DynamicListItem.BUBBLE_PUBLISH_ONE_IMG, listBean);
                                    break;
                                case 2:
                                    obj = new DynamicListItem(DynamicListItem.BUBBLE_PUBLISH_TWO_IMG, listBean);
                                    break;
                                case 3:
                                    obj = new DynamicListItem(DynamicListItem.BUBBLE_PUBLISH_THREE_IMG, listBean);
                                    break;
                                case 4:
                                    obj = new DynamicListItem(DynamicListItem.BUBBLE_PUBLISH_FOUR_IMG, listBean);
                                    break;
                                case 5:
                                    obj = new DynamicListItem(DynamicListItem.BUBBLE_PUBLISH_FIVE_IMG, listBean);
                                    break;
                                case 6:
                                    obj = new DynamicListItem(DynamicListItem.BUBBLE_PUBLISH_SIX_IMG, listBean);
                                    break;
                                default:
                                    obj = new DynamicListItem(DynamicListItem.BUBBLE_PUBLISH_SIX_IMG, listBean);
                                    break;
                            }
                        }
                    } else if ("comment".equals(listBean.getOpts_type())) {
                        obj = new DynamicListItem(DynamicListItem.BUBBLE_COMMENT, listBean);
                    } else if ("replyed_comment".equals(listBean.getOpts_type())) {
                        obj = new DynamicListItem(DynamicListItem.BUBBLE_REPLY, listBean);
                    }
                } else if ("post".equals(listBean.getObj_type())) {
                    if ("comment".equals(listBean.getOpts_type())) {
                        obj = new DynamicListItem(DynamicListItem.ARTICLE_COMMENT, listBean);
                    } else if ("replyed_comment".equals(listBean.getOpts_type())) {
                        obj = new DynamicListItem(DynamicListItem.ARTICLE_REPLY, listBean);
                    }
                }
                // Added only when a rule matched, so an unknown combination is skipped.
                if (obj != null) {
                    dynamicListData.add(obj);
                }
            }
        }

        return dynamicListData;
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Resets page to 1 and puts the record adapter back, so the reply replaces the rows. Only the
     * "at" and "my" modes send a request; in "designation" mode the loading state stays.
     */
    @OnClick(R.id.tv_my)
    public void onMyClicked() {
        isMy = true;
        isNotification = false;
        setLoadDataStatus(LoadDataLayout.LOADING);
        tvMy.setSelected(true);
        tvNotification.setSelected(false);
        page = 1;
        commentRec.setAdapter(dynamicListAdapter);
        if ("at".equals(type)) {
            presenter.getBubbleDynamicAtMe(page);
        } else if ("my".equals(type)) {
            presenter.getBubbleDynamicMySelf(page);
        }
    }

    /**
     * Swaps the RecyclerView to the message adapter and asks for message page 1, so the reply
     * replaces any earlier messages.
     */
    @OnClick(R.id.tv_notification)
    public void onNotificationClicked() {
        isMy = false;
        isNotification = true;
        setLoadDataStatus(LoadDataLayout.LOADING);
        tvMy.setSelected(false);
        tvNotification.setSelected(true);
        notificationPage = 1;
        commentRec.setAdapter(adapter);
        presenter.getMessageList(notificationPage);
    }

    /**
     * Sets the state and installs an empty click listener on every call, so tapping the layout in
     * any state, error included, does nothing.
     */
    private void setLoadDataStatus(int status) {
        loadDataLayout.setStatus(status);
        loadDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected BubbleDynamicPresenter createPresenter() {
        // Gives the presenter this activity as its view, so results come back through the two show
        // methods above.
        return new BubbleDynamicPresenter(this);
    }
}
