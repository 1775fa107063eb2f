/*
 * Shows one item's comment list, in one of two layouts chosen by the "type" extra: for "bubble" it
 * loads the bubble detail into a header, and for "article", "video", "album" or "paragraph" it
 * shows a toolbar with counts passed in the Intent. Comments are paged: each load-more request
 * raises commentListPage, and showBubbleCommentList either replaces or appends the data, or rolls
 * the page back on failure. Liking the main item or a single comment goes through the presenter,
 * and its callbacks update the views and counts from snapshots taken when the user tapped.
 * EventBus events from other screens keep new comments, replies and comment likes in step with
 * this list, and the class is registered only between setupViews and onDestroy.
 */
package com.obvotix.egghome.ui.activity.user.task.bubble;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.App;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.user.task.bubble.BubbleCommentListPresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.view.user.task.bubble.BubbleCommentListView;
import com.obvotix.egghome.bean.bubble.BubbleCommentListResp;
import com.obvotix.egghome.bean.bubble.BubbleCommentTopListItem;
import com.obvotix.egghome.bean.bubble.GetDriftResult;
import com.obvotix.egghome.bean.bubble.ListBean;
import com.obvotix.egghome.ui.adapter.task.bubble.BubbleCommentListAdapter;
import com.obvotix.egghome.ui.adapter.task.bubble.BubbleCommentTopListAdapter;
import com.obvotix.egghome.ui.base.BaseMvpActivity;
import com.obvotix.egghome.ui.event.BubbleZanEvent;
import com.obvotix.egghome.ui.event.CommentAddEvent;
import com.obvotix.egghome.ui.event.CommentZanEvent;
import com.obvotix.egghome.ui.fragment.bubble.BubbleReplyFragment;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.GlideApp;
import com.obvotix.egghome.widget.LinearLayoutManagerFixed;
import com.obvotix.egghome.widget.LoadDataLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Works as the view for BubbleCommentListPresenter: it fires requests in setupViews and in click
 * handlers, and the presenter answers through the show* callbacks below.
 */
public class BubbleCommentListActivity extends BaseMvpActivity<BubbleCommentListPresenter> implements BubbleCommentListView {


    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_bubble_title)
    LinearLayout llBubbleTitle;
    @BindView(R.id.loadDataLayout)
    LoadDataLayout loadDataLayout;
    @BindView(R.id.article_title)
    AppBarLayout articleTitle;
    @BindView(R.id.iv_zan)
    ImageView ivZan;
    @BindView(R.id.tv_zan)
    TextView tvZan;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.commentRec)
    RecyclerView commentRec;


    /**
     * Id of the item whose comments are listed; it is used for both bubbles and the article-like
     * types, and is also what the main like button acts on.
     */
    private String bubbleId;
    /**
     * Selects the mode; any value other than the five handled strings leaves both title areas
     * untouched and requests no data.
     */
    private String type;
    private BubbleCommentListAdapter bubbleCommentListAdapter;
    /**
     * 1-based page of comments last requested; load-more raises it before the request and a failed
     * later page lowers it again.
     */
    private int commentListPage = 1;
    private GetDriftResult result;
    /**
     * Adapter for the header list, created only in bubble mode, so dealHeadViewData must not run
     * for other types.
     */
    BubbleCommentTopListAdapter mAdapter;

    /**
     * Current liked state of the main item, flipped by each successful like or unlike callback.
     */
    private boolean zanBubble;
    /**
     * Like count of the main item as loaded, which includes the user's own like when preZan is
     * true; the callbacks add to or subtract from this fixed base.
     */
    private int likedCount;
    /**
     * Liked state when the data was loaded, so the shown count is base plus or minus one only when
     * the state differs from this starting point.
     */
    private boolean preZan;

    /**
     * Row views of the comment whose like icon was tapped last; the comment-like callbacks write
     * into these, so a reply for an older tap updates the row of the newest tap.
     */
    private ImageView zanIv;
    private TextView zanTv;
    /**
     * Data object of the tapped comment, updated in place by the callbacks so a rebound row shows
     * the new state.
     */
    private ListBean listBean;
    /**
     * Comment's like count as read at the start of a like sequence; like preLiked it is re-read
     * only when a new comment is tapped or after an outside change.
     */
    private int liked_count;
    private boolean preLiked;
    /**
     * Result of the last comment like or unlike call; the click handler flips its local liked flag
     * only after a success, so a failed call is retried with the same action.
     */
    private boolean isSuccess;
    /**
     * Reply dialog shown last; it is kept only so onDestroy can drop the reference.
     */
    private BubbleReplyFragment dialog;
    //初始为true，收到外部的评论点赞事件后置为false，之后点击时重新读取该条评论的点赞状态
    private boolean otherNotChange = true;

    /**
     * Starts the screen with only an id and type; used for bubbles, whose counts come from the
     * detail request. FLAG_ACTIVITY_NEW_TASK lets this be called with a non-activity Context.
     */
    public static void start(Context context, String itemId, String type) {
        Intent intent = new Intent(context, BubbleCommentListActivity.class);
        intent.putExtra("bubbleId", itemId);
        intent.putExtra("type", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Starts the screen with the item's liked state and counts already known; setupViews reads
     * these extras only for the article-like types, and missing ones default to false and 0.
     */
    public static void start(Context context, String itemId, String type, boolean zan, int commentCount, int upCountCount) {
        Intent intent = new Intent(context, BubbleCommentListActivity.class);
        intent.putExtra("bubbleId", itemId);
        intent.putExtra("type", type);
        intent.putExtra("zan", zan);
        intent.putExtra("commentCount", commentCount);
        intent.putExtra("upCountCount", upCountCount);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bubble_list_comment;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The check stops a second registration, which EventBus would reject, if setupViews runs
        // again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        bubbleId = getIntent().getStringExtra("bubbleId");
        type = getIntent().getStringExtra("type");
        // Bubble mode shows the user header and asks for the bubble detail and page 1 of comments;
        // the counts then arrive later in showBubbleDetail.
        if ("bubble".equals(type)) {
            llBubbleTitle.setVisibility(View.VISIBLE);
            articleTitle.setVisibility(View.GONE);
            presenter.getBubbleDetail(bubbleId);
            presenter.getBubbleCommentList(bubbleId, commentListPage);
        } else if ("article".equals(type) || "video".equals(type) || "album".equals(type) || "paragraph".equals(type)) {
            llBubbleTitle.setVisibility(View.GONE);
            articleTitle.setVisibility(View.VISIBLE);
            initToolbar(mToolbar, "评论");
            presenter.getArticleCommentList(bubbleId, commentListPage);
            int commentCount = getIntent().getIntExtra("commentCount", 0);
            likedCount = getIntent().getIntExtra("upCountCount", 0);
            zanBubble = getIntent().getBooleanExtra("zan", false);
            // Keeps the starting state so later like callbacks can tell whether the user's own
            // like is already counted in likedCount.
            preZan = zanBubble;
            if (zanBubble) {
                ivZan.setBackgroundResource(R.drawable.ic_comment_zan_red);

            } else {
                ivZan.setBackgroundResource(R.drawable.ic_comment_zan_black);
            }
            tvComment.setText("" + commentCount);
            tvZan.setText("" + likedCount);
        }
        // LOADING is set before any data arrives; responses later switch it to SUCCESS (content) or
        // ERROR (failure).
        setLoadDataStatus(LoadDataLayout.LOADING);
        // Must run after type is set, because it adds the bubble header only for the "bubble"
        // type.
        initRecyclerView();
    }

    /**
     * Builds the comment adapter and wires load-more, per-row clicks and, in bubble mode, a header
     * view holding its own RecyclerView for the bubble content.
     */
    private void initRecyclerView() {
        commentRec.setLayoutManager(new LinearLayoutManagerFixed(this));
        bubbleCommentListAdapter = new BubbleCommentListAdapter(new ArrayList<>(), this);
        bubbleCommentListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request; if that page fails, showBubbleCommentList
                // lowers it again so the next scroll asks for the same page.
                commentListPage++;
                if ("bubble".equals(type)) {
                    presenter.getBubbleCommentList(bubbleId, commentListPage);
                } else if ("article".equals(type) || "video".equals(type) || "album".equals(type) || "paragraph".equals(type)) {
                    presenter.getArticleCommentList(bubbleId, commentListPage);
                }
            }
        }, commentRec);
        commentRec.setAdapter(bubbleCommentListAdapter);
        bubbleCommentListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            // Adapter position of the comment last tapped for a like; -1 means none yet, so the
            // first tap takes the re-read branch.
            public int position = -1;
            // Liked state this listener assumes for the comment at position, flipped after each
            // successful call so repeated taps alternate like and unlike.
            private boolean liked = false;

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_photo:
                        BubbleDynamicActivity.start(BubbleCommentListActivity.this,
                                bubbleCommentListAdapter.getData().get(position).getUser().getId(),
                                "designation");
                        break;
                    case R.id.video:
                        String cover = bubbleCommentListAdapter.getData().get(position).getDigest().getCover();
                        String resource = bubbleCommentListAdapter.getData().get(position).getDigest().getResource();
                        BubbleVideoActivity.start(BubbleCommentListActivity.this, resource, cover);
                        break;
                    case R.id.iv_zan:
                        if ("bubble".equals(type)) {
                            //气泡详情有头部，条目位置要加一
                            zanIv = (ImageView) adapter.getViewByPosition(position + 1, R.id.iv_zan);
                            zanTv = (TextView) adapter.getViewByPosition(position + 1, R.id.tv_zan);
                            // State is re-read from the data when another comment is tapped or
                            // after an outside like event; otherwise the local flag is used.
                            // Example: a comment with 5 likes, not liked: first tap likes it and
                            // the callback shows 6; second tap sees isSuccess, flips liked to true
                            // and unlikes, and the callback shows 5.
                            if (!otherNotChange || this.position != position) {
                                listBean = bubbleCommentListAdapter.getData().get(position);
                                liked_count = bubbleCommentListAdapter.getData().get(position).getLiked_count();
                                preLiked = bubbleCommentListAdapter.getData().get(position).isLiked();
                                if (preLiked) {
                                    presenter.bubbleCommentCancleZan(bubbleCommentListAdapter.getData().get(position).getId());
                                } else {
                                    presenter.bubbleCommentZan(bubbleCommentListAdapter.getData().get(position).getId());
                                }
                                // Remembering the position and starting flag makes the next tap on
                                // the same row take the else branch below.
                                this.position = position;
                                liked = preLiked;
                            } else {
                                // If the last call failed, liked keeps its value and the same
                                // request is sent again.
                                if (isSuccess) {
                                    liked = !liked;
                                }
                                if (liked) {
                                    presenter.bubbleCommentCancleZan(bubbleCommentListAdapter.getData().get(position).getId());
                                } else {
                                    presenter.bubbleCommentZan(bubbleCommentListAdapter.getData().get(position).getId());
                                }
                            }
                        } else {
                            // Without a header, adapter positions match data indexes, so no offset
                            // is needed here.
                            zanIv = (ImageView) adapter.getViewByPosition(position, R.id.iv_zan);
                            zanTv = (TextView) adapter.getViewByPosition(position, R.id.tv_zan);
                            if (!otherNotChange || this.position != position) {
                                listBean = bubbleCommentListAdapter.getData().get(position);
                                liked_count = bubbleCommentListAdapter.getData().get(position).getLiked_count();
                                preLiked = bubbleCommentListAdapter.getData().get(position).isLiked();
                                if (preLiked) {
                                    presenter.bubbleCommentCancleZan(bubbleCommentListAdapter.getData().get(position).getId());
                                } else {
                                    presenter.bubbleCommentZan(bubbleCommentListAdapter.getData().get(position).getId());
                                }
                                this.position = position;
                                liked = preLiked;
                            } else {
                                if (isSuccess) {
                                    liked = !liked;
                                }
                                if (liked) {
                                    presenter.bubbleCommentCancleZan(bubbleCommentListAdapter.getData().get(position).getId());
                                } else {
                                    presenter.bubbleCommentZan(bubbleCommentListAdapter.getData().get(position).getId());
                                }
                            }
                        }
                        break;
                    // Both the reply count and the reply button open the reply list for that
                    // comment, passing the item id, the comment id, the type and the comment
                    // itself.
                    case R.id.tv_comment_num:
                    case R.id.tv_reply:
                        BubbleCommentReplyListActivity.start(BubbleCommentListActivity.this, bubbleId
                                , bubbleCommentListAdapter.getData().get(position).getId(), type, bubbleCommentListAdapter.getData().get(position));
                        break;
                    case R.id.iv_pic:
                        ArrayList<String> list = new ArrayList<>();
                        String resource1 = bubbleCommentListAdapter.getData().get(position).getDigest().getResource();
                        list.add(resource1);
                        BubbleImageDetailActivity.start(BubbleCommentListActivity.this, list, 0);
                        break;
                    case R.id.iv_pic_comment:
                        ArrayList<String> list3 = new ArrayList<>();
                        String resource3 = bubbleCommentListAdapter.getData().get(position).getReplys().getDigest().getResource();
                        list3.add(resource3);
                        BubbleImageDetailActivity.start(BubbleCommentListActivity.this, list3, 0);
                        break;
                    case R.id.video_comment:
                        String cover2 = bubbleCommentListAdapter.getData().get(position).getReplys().getDigest().getCover();
                        String resource2 = bubbleCommentListAdapter.getData().get(position).getReplys().getDigest().getResource();
                        BubbleVideoActivity.start(BubbleCommentListActivity.this, resource2, cover2);
                        break;

                }
            }
        });
        if ("bubble".equals(type)) {
            // The header is inflated without a parent and is added to the comment adapter as its
            // header view; in bubble mode this shifts every comment one adapter position down.
            LinearLayout headView = (LinearLayout) LayoutInflater.from(App.getContext()).inflate(R.layout.activity_bubble_list_comment_head, null);
            RecyclerView rec_img = (RecyclerView) headView.findViewById(R.id.rec_img);
            rec_img.setLayoutManager(new LinearLayoutManagerFixed(this));
            mAdapter = new BubbleCommentTopListAdapter(this, new ArrayList<>());
            rec_img.setAdapter(mAdapter);
            bubbleCommentListAdapter.addHeaderView(headView);
        }
    }

    @Override
    public void showBubbleDetail(GetDriftResult result) {
        // The detail is stored, and the header, name, time and counts are filled from it; this is
        // the only source of counts in bubble mode.
        this.result = result;
        GlideApp.with(this)
                .asBitmap()
                .load(result.getUser().getPortrait())
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.ic_placeholder_img)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(ivPhoto);
        tvName.setText(result.getUser().getNickname());
        tvTime.setText(result.getTime());
        // Base count for the like callbacks, which include or exclude the user's own like
        // according to preZan set below.
        likedCount = result.getLiked_count();
        tvZan.setText("" + likedCount);
        tvComment.setText("" + result.getComment_count());
        if ("bubble".equals(type)) {
            dealHeadViewData(result);
        }
        // Both flags are reset from the server, so a later like or unlike is measured against this
        // fresh state.
        zanBubble = result.isLiked();
        preZan = zanBubble;
        if (zanBubble) {
            ivZan.setBackgroundResource(R.drawable.ic_comment_zan_red);
        } else {
            ivZan.setBackgroundResource(R.drawable.ic_comment_zan_black);
        }
    }

    /**
     * Turns the bubble detail into a single header row whose view type depends on the content
     * kind, then wires taps on images and the video.
     */
    private void dealHeadViewData(GetDriftResult result) {
        // item stays null for an unknown bubble type, and the header list is then left empty.
        BubbleCommentTopListItem item = null;
        if ("text".equals(result.getType())) {
            item = new BubbleCommentTopListItem(BubbleCommentTopListItem.TEXT, result);

        } else if ("video".equals(result.getType())) {
            //视频
            item = new BubbleCommentTopListItem(BubbleCommentTopListItem.VIDEO, result);

        } else if ("image".equals(result.getType())) {
            //按图片数量选择布局
            switch (result.getImages().size()) {
                case 1:
                    item = new BubbleCommentTopListItem(BubbleCommentTopListItem.ONE_IMG, result);
                    break;
                case 2:
                    item = new BubbleCommentTopListItem(BubbleCommentTopListItem.TWO_IMG, result);
                    break;
                case 3:
                    item = new BubbleCommentTopListItem(BubbleCommentTopListItem.THREE_IMG, result);
                    break;
                case 4:
                    item = new BubbleCommentTopListItem(BubbleCommentTopListItem.FOUR_IMG, result);
                    break;
                case 5:
                    item = new BubbleCommentTopListItem(BubbleCommentTopListItem.FIVE_IMG, result);
                    break;
                case 6:
                    item = new BubbleCommentTopListItem(BubbleCommentTopListItem.SIX_IMG, result);
                    break;
                // Image counts outside 1 to 6 fall back to the one-image layout; for example 0 or
                // 7 images both give ONE_IMG.
                default:
                    item = new BubbleCommentTopListItem(BubbleCommentTopListItem.ONE_IMG, result);
                    break;
            }

        }

        List<BubbleCommentTopListItem> list = new ArrayList<>();
        if (item != null) {
            list.add(item);
        }
        // Replaces the header data with this one row, or an empty list when the type was not
        // recognised.
        mAdapter.setNewData(list);
        LinearLayoutManagerFixed llm = (LinearLayoutManagerFixed) commentRec.getLayoutManager();
        // Adapter position 1 is the first item after the header, so the list is scrolled to put it
        // at the top with no offset.
        llm.scrollToPositionWithOffset(1, 0);
        llm.setStackFromEnd(false);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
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
                }
            }
        });

        // A tap on the whole row opens the player only when that row is the video layout; image
        // rows are handled by the child-click listener above.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter.getItemViewType(position) == BubbleCommentTopListItem.VIDEO) {
                    String resource = mAdapter.getItem(position).getListBean().getVideo().getResource();
                    String cover = mAdapter.getItem(position).getListBean().getVideo().getCover();
                    BubbleVideoActivity.start(BubbleCommentListActivity.this, resource, cover);
                }
            }
        });

    }

    /**
     * Collects the resource of every image of the bubble in order and opens the viewer at the
     * tapped index; for example tapping iv3 of a four-image bubble opens the full list of four at
     * index 2.
     */
    private void jump(BaseQuickAdapter adapter, int position, int ivPosition) {
        BubbleCommentTopListItem item = (BubbleCommentTopListItem) adapter.getItem(position);
        List<GetDriftResult.VideoBean> images = item.getListBean().getImages();
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            String cover = item.getListBean().getImages().get(i).getResource();
            list.add(cover);
        }
        BubbleImageDetailActivity.start(BubbleCommentListActivity.this, list, ivPosition);
    }

    @Override
    public void showBubbleCommentList(BubbleCommentListResp result) {
        if (result.isSuccess()) {
            if (result.getList() != null && result.getList().size() > 0) {
                setLoadDataStatus(LoadDataLayout.SUCCESS);
                // Page 1 replaces the list, so a reload does not duplicate comments; later pages
                // are appended.
                if (commentListPage == 1) {
                    bubbleCommentListAdapter.setNewData(result.getList());
                } else {
                    bubbleCommentListAdapter.addData(result.getList());
                }
                bubbleCommentListAdapter.setEnableLoadMore(true);
                bubbleCommentListAdapter.loadMoreComplete();
            } else {
                // An empty page turns off load-more; on page 1 it means there are no comments at
                // all, so a full-size footer with the empty text is shown instead of the load-more
                // end marker.
                bubbleCommentListAdapter.setEnableLoadMore(false);
                if (commentListPage == 1) {
                    setLoadDataStatus(LoadDataLayout.SUCCESS);
                    View notMoreDataView = View.inflate(BubbleCommentListActivity.this, R.layout.footer_notmore_view, null);
                    TextView tv_desc = (TextView) notMoreDataView.findViewById(R.id.tv_desc);
                    tv_desc.setText("暂无评论");
                    notMoreDataView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    bubbleCommentListAdapter.setFooterView(notMoreDataView);
                } else {
                    bubbleCommentListAdapter.loadMoreEnd();
                }
            }
        } else if (commentListPage > 1) {
            commentListPage--;
            bubbleCommentListAdapter.loadMoreFail();
        } else {
            setLoadDataStatus(LoadDataLayout.ERROR);
        }
    }

    @OnClick({R.id.tv_write_comment, R.id.iv_back, R.id.iv_zan, R.id.iv_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_write_comment:
            case R.id.iv_comment:
                int comment_count;
                // The count passed to the reply dialog is read back from the screen; this class
                // only ever writes integers into tvComment, and an empty text counts as 0.
                if (TextUtils.isEmpty(tvComment.getText().toString())) {
                    comment_count = 0;
                } else {
                    comment_count = Integer.parseInt(tvComment.getText().toString());
                }

                // A new fragment is built on each tap with the item id, type and current comment
                // count.
                dialog = BubbleReplyFragment.newInstance(bubbleId, type, comment_count);
                if (!dialog.isAdded()) {
                    dialog.show(getSupportFragmentManager(), "BubbleCommentListActivity");
                }

                break;

            case R.id.iv_back:
                finish();
                break;

            // zanBubble decides between like and unlike; the result arrives in showBubbleZan or
            // showBubbleCancleZan, which flip zanBubble only on success.
            case R.id.iv_zan:
                if ("bubble".equals(type)) {
                    if (zanBubble) {
                        presenter.bubbleCancleZan(bubbleId);
                    } else {
                        presenter.bubbleZan(bubbleId);
                    }
                } else if ("article".equals(type) || "video".equals(type) || "album".equals(type) || "paragraph".equals(type)) {
                    if (zanBubble) {
                        presenter.articleCancleZan(bubbleId);
                    } else {
                        presenter.articleZan(bubbleId);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showBubbleCommentZan(BaseResult resp) {
        if (resp.isSuccess()) {
            zanIv.setBackgroundResource(R.drawable.ic_comment_zan_red_small);
            if (preLiked) {
                zanTv.setText("" + liked_count);
                listBean.setLiked_count(liked_count);
            } else {
                zanTv.setText("" + (liked_count + 1));
                listBean.setLiked_count(liked_count + 1);
            }
            // Tells the click handler that the action went through, so its next tap on the same
            // row sends the opposite request.
            isSuccess = true;
            listBean.setLiked(true);
        } else {
            isSuccess = false;
            ToastUtil.warning(BubbleCommentListActivity.this, resp.getMsg()).show();
        }
    }

    @Override
    public void showBubbleCommentCancleZan(BaseResult resp) {
        if (resp.isSuccess()) {
            zanIv.setBackgroundResource(R.drawable.ic_comment_zan_gray);
            if (preLiked) {
                zanTv.setText("" + (liked_count - 1));
                listBean.setLiked_count(liked_count - 1);
            } else {
                zanTv.setText("" + liked_count);
                listBean.setLiked_count(liked_count);
            }
            isSuccess = true;
            listBean.setLiked(false);
        } else {
            isSuccess = false;
            ToastUtil.warning(BubbleCommentListActivity.this, resp.getMsg()).show();
        }
    }

    @Override
    public void showBubbleZan(BaseResult resp) {
        if (resp.isSuccess()) {
            BubbleZanEvent event = new BubbleZanEvent();
            ivZan.setBackgroundResource(R.drawable.ic_comment_zan_red);
            // If the item was already liked on load, likedCount already includes this like.
            // Example: loaded 10, not liked: like shows 11, a later unlike shows 10 again.
            if (preZan) {
                tvZan.setText("" + likedCount);
                event.setZanNum(likedCount);
            } else {
                tvZan.setText("" + (likedCount + 1));
                event.setZanNum(likedCount + 1);
            }
            // Flipping rather than setting true keeps zanBubble in step with the button, which
            // picks the request from it.
            zanBubble = !zanBubble;
            event.setZan(zanBubble);
            event.setId(bubbleId);
            EventBus.getDefault().post(event);
        } else {
            ToastUtil.warning(BubbleCommentListActivity.this, resp.getMsg()).show();
        }
    }

    @Override
    public void showBubbleCancleZan(BaseResult resp) {
        if (resp.isSuccess()) {
            BubbleZanEvent event = new BubbleZanEvent();
            ivZan.setBackgroundResource(R.drawable.ic_comment_zan_black);
            if (preZan) {
                tvZan.setText("" + (likedCount - 1));
                event.setZanNum(likedCount - 1);
            } else {
                tvZan.setText("" + likedCount);
                event.setZanNum(likedCount);
            }
            zanBubble = !zanBubble;
            event.setZan(zanBubble);
            event.setId(bubbleId);
            EventBus.getDefault().post(event);
        } else {
            ToastUtil.warning(BubbleCommentListActivity.this, resp.getMsg()).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCommentEvent(CommentAddEvent event) {
        // New top-level comments are inserted only when the event and this screen are in bubble
        // mode, and the event type is checked rather than this screen's type.
        if ("comment".equals(event.getCommentOrReply())) {
            if ("bubble".equals(event.getType())) {
                List<ListBean> data = bubbleCommentListAdapter.getData();
                if (data != null && data.size() > 0) {
                    //已有评论数据
                    bubbleCommentListAdapter.addData(0, event.getListBean());
                } else {
                    //还没有评论时添加第一条
                    setLoadDataStatus(LoadDataLayout.SUCCESS);
                    bubbleCommentListAdapter.addData(0, event.getListBean());
                }
                // Removes the "no comments" footer set for an empty page 1, now that the list has
                // data.
                bubbleCommentListAdapter.removeAllFooterView();
                tvComment.setText("" + event.getCommentNun());
                commentRec.smoothScrollToPosition(0);
            }

        } else if ("reply".equals(event.getCommentOrReply())) {
            //处理回复后更新评论列表信息
            List<ListBean> data = bubbleCommentListAdapter.getData();
            // Finds the commented item by id; only the first match is updated, and if none matches
            // nothing changes.
            for (int i = 0; i < data.size(); i++) {
                String id = data.get(i).getId();
                if (id.equals(event.getId())) {
                    data.get(i).setReply_count(event.getCommentNun());
                    ListBean.ReplysBean replys = new ListBean.ReplysBean();
                    ListBean.ReplysBean.UserBean user = new ListBean.ReplysBean.UserBean();
                    user.setId(event.getListBean().getUser().getId());
                    user.setNickname(event.getListBean().getUser().getNickname());
                    user.setPortrait(event.getListBean().getUser().getPortrait());
                    replys.setUser(user);
                    replys.setFiles(event.getListBean().getFiles());
                    replys.setContext(event.getListBean().getContext());
                    // The reply preview stores an int id, so the event's string id is parsed here.
                    replys.setId(Integer.parseInt(event.getListBean().getId()));
                    replys.setTime(event.getListBean().getTime());
                    // A digest with cover and resource is built only for image or video replies;
                    // text replies leave it unset.
                    if ("image".equals(event.getListBean().getFiles()) || "video".equals(event.getListBean().getFiles())) {
                        ListBean.ReplysBean.DigestBean digestBean = new ListBean.ReplysBean.DigestBean();
                        digestBean.setCover(event.getListBean().getDigest().getCover());
                        digestBean.setResource(event.getListBean().getDigest().getResource());
                        replys.setDigest(digestBean);
                    }

                    data.get(i).setReplys(replys);
                    // With the bubble header present, the data index is one less than the adapter
                    // position, so one is added.
                    if ("bubble".equals(type)) {
                        bubbleCommentListAdapter.notifyItemChanged(i + 1);
                    } else {
                        bubbleCommentListAdapter.notifyItemChanged(i);
                    }
                    break;
                }


            }

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentZanEvent(CommentZanEvent event) {
        List<ListBean> data = bubbleCommentListAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            String id = data.get(i).getId();
            if (id.equals(event.getId())) {
                data.get(i).setLiked(event.isZan());
                data.get(i).setLiked_count(event.getZanNum());
                // Nothing in this class sets it back to true, so from then on every like tap
                // re-reads the row's state instead of trusting the listener's local flag.
                otherNotChange = false;
                if ("bubble".equals(type)) {
                    bubbleCommentListAdapter.notifyItemChanged(i + 1);
                } else {
                    bubbleCommentListAdapter.notifyItemChanged(i);
                }
                break;
            }
        }
    }

    /**
     * Every status change also puts a fresh click listener on the layout.
     */
    private void setLoadDataStatus(int status) {
        loadDataLayout.setStatus(status);
        loadDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //只拦截点击，不做处理
            }
        });

    }

    /**
     * Replaces a URL span with a clickable span over the same range and flags. A URL containing
     * "user" opens that user's page with the last path segment as the id; for example
     * ".../user/42" passes "42".
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String url = urlSpan.getURL();
                String[] split = url.split("/");

                if (url.contains("user")) {
                    BubbleDynamicActivity.start(BubbleCommentListActivity.this, split[split.length - 1], "designation");
                } else if (url.contains("post")) {

                } else if (url.contains("bubble")) {

                } else if (url.contains("comment")) {

                }
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    /**
     * Parses the HTML into spans and makes each link span found clickable through
     * setLinkClickable; the returned builder keeps all other formatting from the HTML.
     */
    private CharSequence getClickableHtml(String html) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(1, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected BubbleCommentListPresenter createPresenter() {
        return new BubbleCommentListPresenter(this);
    }
}
