/*
 * Shows one comment, or one dynamics entry, as a header above a paged list of its replies, and
 * lets the user reply, like or unlike the header and each reply, and open images, videos and user
 * pages. One of two start overloads packs ids, a type and either a ListBean or a
 * DynamicAllResp.ListBean into the Intent; setupViews reads them, asks the presenter for page 1
 * and fills the header. The presenter answers through showBubbleCommentList,
 * onGetArticleDetailSuccess and the two like callbacks, which tell the header ("bottom") from list
 * rows by the type string they carry. EventBus registration lasts from setupViews to onDestroy:
 * new replies arrive as CommentAddEvent, and header like changes leave as CommentZanEvent.
 */
package com.obvotix.egghome.ui.activity.user.task.bubble;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.App;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.user.task.bubble.BubbleCommentReplyListPresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.model.PostData;
import com.obvotix.egghome.api.view.user.task.bubble.BubbleCommentReplyListView;
import com.obvotix.egghome.bean.bubble.BubbleCommentListResp;
import com.obvotix.egghome.bean.bubble.DynamicAllResp;
import com.obvotix.egghome.bean.bubble.ListBean;
import com.obvotix.egghome.ui.adapter.task.bubble.BubbleCommentListAdapter;
import com.obvotix.egghome.ui.base.BaseMvpActivity;
import com.obvotix.egghome.ui.event.CommentAddEvent;
import com.obvotix.egghome.ui.event.CommentZanEvent;
import com.obvotix.egghome.ui.fragment.bubble.BubbleReplyReplyFragment;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.GlideApp;
import com.obvotix.egghome.widget.GlideRoundTransformCenterCrop;
import com.obvotix.egghome.widget.LinearLayoutManagerFixed;
import com.obvotix.egghome.widget.LoadDataLayout;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 单个评论
 */
public class BubbleCommentReplyListActivity extends BaseMvpActivity<BubbleCommentReplyListPresenter> implements BubbleCommentReplyListView {

    /**
     * These four header views are not bound by ButterKnife; initRecyclerView finds them in the
     * inflated header layout, so they stay null until it runs and initView must be called after
     * it.
     */
    private TextView tvContent;
    private RelativeLayout infoVideoPlayer;
    private ImageView ivVideo;
    private ImageView iv1;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_comment)
    ImageView ivComment;
    @BindView(R.id.iv_zan)
    ImageView ivZan;
    @BindView(R.id.tv_zan)
    TextView tvZan;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.commentRec)
    RecyclerView commentRec;
    @BindView(R.id.loadDataLayout)
    LoadDataLayout loadDataLayout;

    /**
     * bubbleId and commentId come from the Intent and identify the thread for every list, reply
     * and header like request.
     */
    private String bubbleId;
    private String commentId;
    /**
     * Selects the presenter endpoint: "bubble" uses the bubble reply list, while article, video,
     * album and paragraph use the article reply list. Any other value sends no request, so the
     * screen stays in the loading state.
     */
    private String type;
    /**
     * Only the DynamicAllResp overload of start puts this extra; it is passed to getArticleDetail
     * for the article-like types.
     */
    private String code;
    /**
     * One-based page of replies; load-more increments it before the request and
     * showBubbleCommentList decrements it again when a later page fails.
     */
    private int commentListPage = 1;
    /**
     * Each start overload puts exactly one of these two extras, and setupViews builds the header
     * from whichever is non-null.
     */
    private ListBean item;
    private DynamicAllResp.ListBean listBean;

    /**
     * zanBubble is the header's current liked state and decides which request the header button
     * sends; each successful "bottom" callback flips it. preZan keeps the state as loaded, so the
     * callbacks can derive the shown count from likedCount.
     */
    private boolean zanBubble;
    private boolean preZan;
    private BubbleCommentListAdapter bubbleCommentListAdapter;

    /**
     * The icon and count views of the list row last tapped for a like; the row branches of the
     * like callbacks draw into them.
     */
    private ImageView zanIv;
    private TextView zanTv;
    /**
     * Count and liked flag of the tapped row as loaded from its data, captured whenever a
     * different row is tapped and used to derive the row's shown count.
     */
    private int liked_count;
    private boolean preLiked;
    /**
     * Outcome of the last row like or cancel response; the row click listener reads it to decide
     * whether its toggle should flip.
     */
    private boolean isSuccess;
    /**
     * The reply dialog last shown, released in onDestroy.
     */
    private BubbleReplyReplyFragment dialog;

    /**
     * Header comment's like count as loaded by initView(ListBean); the header callbacks add to or
     * subtract from this value, never from the displayed text.
     */
    private int likedCount;

    /**
     * Opens the screen for a comment given as a ListBean. FLAG_ACTIVITY_NEW_TASK lets callers
     * start it from a non-Activity context.
     */
    public static void start(Context context, String itemId, String commentId, String type, ListBean item) {
        Intent intent = new Intent(context, BubbleCommentReplyListActivity.class);
        intent.putExtra("bubbleId", itemId);
        intent.putExtra("commentId", commentId);
        intent.putExtra("type", type);
        intent.putExtra("item", item);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the screen for a dynamics entry, also passing the code used to fetch the article
     * detail.
     */
    public static void start(Context context, String itemId, String commentId, String type, String code, DynamicAllResp.ListBean listBean) {
        Intent intent = new Intent(context, BubbleCommentReplyListActivity.class);
        intent.putExtra("bubbleId", itemId);
        intent.putExtra("commentId", commentId);
        intent.putExtra("type", type);
        intent.putExtra("code", code);
        intent.putExtra("listBean", listBean);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected BubbleCommentReplyListPresenter createPresenter() {
        return new BubbleCommentReplyListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bubble_list_comment_reply;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        bubbleId = getIntent().getStringExtra("bubbleId");
        commentId = getIntent().getStringExtra("commentId");
        type = getIntent().getStringExtra("type");
        code = getIntent().getStringExtra("code");
        item = getIntent().getParcelableExtra("item");
        listBean = getIntent().getParcelableExtra("listBean");

        // The article-like types also request the article detail, whose title later replaces the
        // header text.
        if ("bubble".equals(type)) {
            presenter.getBubbleCommentReplyList(bubbleId, commentId, commentListPage);
        } else if ("article".equals(type) || "video".equals(type) || "album".equals(type) || "paragraph".equals(type)) {

            presenter.getArticleCommentReplyList(bubbleId, commentId, commentListPage);
            presenter.getArticleDetail(code);
        }
        setLoadDataStatus(LoadDataLayout.LOADING);
        // Must come before initView, because initView writes into the header views this call
        // creates.
        initRecyclerView();
        if (item != null) {
            initView(item);
        }
        if (listBean != null) {
            initView(listBean);
        }
    }

    /**
     * Sets up the adapter, its load-more and child-click handling, and the header view; the list
     * starts empty and fills in showBubbleCommentList.
     */
    private void initRecyclerView() {
        commentRec.setLayoutManager(new LinearLayoutManagerFixed(this));
        bubbleCommentListAdapter = new BubbleCommentListAdapter(new ArrayList<>(), this);
        // Load-more repeats the type-based branch of setupViews with the next page, but never
        // requests the article detail again.
        bubbleCommentListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                commentListPage++;
                if ("bubble".equals(type)) {
                    presenter.getBubbleCommentReplyList(bubbleId, commentId, commentListPage);
                } else if ("article".equals(type) || "video".equals(type) || "album".equals(type) || "paragraph".equals(type)) {
                    presenter.getArticleCommentReplyList(bubbleId, commentId, commentListPage);
                }
            }
        }, commentRec);
        commentRec.setAdapter(bubbleCommentListAdapter);

        // State kept across taps on row like buttons: position and row are the last row tapped,
        // liked is that row's state before the most recent request, and likedRows remembers the
        // final state of rows the user moved away from.
        bubbleCommentListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            public int position = -1;
            private boolean liked = false;
            private ListBean row;
            // Keyed by object identity, so a row object is found only if it is the very instance
            // tapped before; rows reloaded as new objects start again from their loaded flag.
            private final Map<ListBean, Boolean> likedRows = new IdentityHashMap<>();

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {

                    // A tap on the comment count falls through to the reply case, so both open the
                    // reply dialog addressed to the row author's nickname.
                    case R.id.tv_comment_num:

                    case R.id.tv_reply://回复评论

                        String nickname = bubbleCommentListAdapter.getData().get(position).getUser().getNickname();
                        showPublishView(nickname);
                        break;
                    case R.id.iv_photo://点击头像

                        // Opens the row author's dynamics page using the user id.
                        BubbleDynamicActivity.start(BubbleCommentReplyListActivity.this, bubbleCommentListAdapter.getData().get(position).getUser().getId(), "designation");
                        break;
                    case R.id.iv_zan:
                        //列表带一个头部，条目位置需加 1
                        zanIv = (ImageView) adapter.getViewByPosition(position + 1, R.id.iv_zan);
                        zanTv = (TextView) adapter.getViewByPosition(position + 1, R.id.tv_zan);
                        // Same row tapped again: the toggle flips only if the previous response
                        // succeeded, so a failed request is retried in the same direction.
                        // Example: an unliked row is tapped, a like is sent and succeeds; the next
                        // tap flips liked to true and sends a cancel.
                        if (this.position == position) {
                            if (isSuccess) {
                                liked = !liked;
                            }
                            if (liked) {
                                //取消赞
                                presenter.bubbleCommentCancleZan(bubbleCommentListAdapter.getData().get(position).getId(), "");
                            } else {
                                //点赞
                                presenter.bubbleCommentZan(bubbleCommentListAdapter.getData().get(position).getId(), "");
                            }

                        } else {
                            // Before switching rows, saves the row being left: after a success its
                            // state is the opposite of liked, after a failure it is still liked.
                            if (row != null) {
                                likedRows.put(row, isSuccess ? !liked : liked);
                            }
                            row = bubbleCommentListAdapter.getData().get(position);
                            liked_count = row.getLiked_count();
                            preLiked = row.isLiked();
                            // The saved state wins over the loaded flag because the callbacks only
                            // change views, never the row's own liked field.
                            Boolean current = likedRows.get(row);
                            boolean nowLiked = current != null ? current : preLiked;
                            if (nowLiked) {
                                //取消赞
                                presenter.bubbleCommentCancleZan(bubbleCommentListAdapter.getData().get(position).getId(), "");
                            } else {
                                //点赞
                                presenter.bubbleCommentZan(bubbleCommentListAdapter.getData().get(position).getId(), "");
                            }
                            this.position = position;
                            // Seeds the per-row toggle with the row's current state so the next
                            // tap on this row sends the opposite request.
                            liked = nowLiked;
                        }
                        break;

                    // Opens the row's digest resource as a one-image gallery starting at index 0.
                    case R.id.iv_pic:
                        ArrayList<String> list = new ArrayList<>();
                        String cover = bubbleCommentListAdapter.getData().get(position).getDigest().getResource();
                        list.add(cover);
                        BubbleImageDetailActivity.start(BubbleCommentReplyListActivity.this, list, 0);
                        break;
                    case R.id.video:
                        String cover1 = bubbleCommentListAdapter.getData().get(position).getDigest().getCover();
                        String resource = bubbleCommentListAdapter.getData().get(position).getDigest().getResource();
                        BubbleVideoActivity.start(BubbleCommentReplyListActivity.this, resource, cover1);
                        break;
                    // Plays the video attached to the row's nested reply, not the row's own
                    // digest.
                    case R.id.video_comment:
                        String cover2 = bubbleCommentListAdapter.getData().get(position).getReplys().getDigest().getCover();
                        String resource2 = bubbleCommentListAdapter.getData().get(position).getReplys().getDigest().getResource();
                        BubbleVideoActivity.start(BubbleCommentReplyListActivity.this, resource2, cover2);
                        break;
                }
            }
        });

        // Inflated without a parent and added as the adapter header, which shifts every row's view
        // position by one.
        LinearLayout topView = (LinearLayout) LayoutInflater.from(App.getContext()).inflate(R.layout.activity_bubble_list_reply_head, null);
        tvContent = topView.findViewById(R.id.tv_content);
        infoVideoPlayer = topView.findViewById(R.id.video);
        // The click plays the header's video: the dynamics entry's bubble video when listBean was
        // passed, otherwise the ListBean's digest video.
        infoVideoPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plays the video the header shows: the dynamics entry's bubble video when the screen
                // was opened with the DynamicAllResp overload, else the ListBean's.
                if (listBean != null) {
                    BubbleVideoActivity.start(BubbleCommentReplyListActivity.this, listBean.getBubble().getVideo().getResource(), listBean.getBubble().getVideo().getCover());
                } else {
                    BubbleVideoActivity.start(BubbleCommentReplyListActivity.this, item.getDigest().getResource(), item.getDigest().getCover());
                }
            }
        });
        ivVideo = topView.findViewById(R.id.iv_video);
        iv1 = topView.findViewById(R.id.iv1);
        bubbleCommentListAdapter.addHeaderView(topView);

        // Puts adapter position 1, the first row after the header, at the top with zero offset,
        // and keeps items laid out from the top.
        LinearLayoutManagerFixed llm = (LinearLayoutManagerFixed) commentRec.getLayoutManager();
        llm.scrollToPositionWithOffset(1, 0);
        llm.setStackFromEnd(false);
    }

    /**
     * Fills the header from a comment: avatar, name, time, like and reply counts, HTML content,
     * one image or video preview, and the like icon.
     */
    private void initView(ListBean item) {
        GlideApp.with(this).asBitmap().load(item.getUser().getPortrait()).apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.ic_placeholder_img)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(ivPhoto);
        tvName.setText(item.getUser().getNickname());
        tvTime.setText(item.getTime());
        // Kept as the base for count arithmetic in the header like callbacks.
        likedCount = item.getLiked_count();
        tvZan.setText("" + likedCount);
        tvComment.setText(item.getReply_count() + "");

        if (!TextUtils.isEmpty(item.getContext())) {
            // API 24 and later take the two-argument fromHtml with legacy mode; older versions use
            // the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvContent.setText(Html.fromHtml(item.getContext(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                tvContent.setText(Html.fromHtml(item.getContext()));
            }
            tvContent.setVisibility(View.VISIBLE);
        } else {
            tvContent.setVisibility(View.GONE);
        }

        // The files value picks the media: "image" shows the tappable cover, "video" shows the
        // player cover, anything else hides both.
        if ("image".equals(item.getFiles())) {
            infoVideoPlayer.setVisibility(View.GONE);
            iv1.setVisibility(View.VISIBLE);
            String cover = item.getDigest().getCover();
            final String resource = item.getDigest().getResource();
            GlideApp.with(BubbleCommentReplyListActivity.this).asBitmap().load(cover)
                    .transform(new GlideRoundTransformCenterCrop(0))
                    .placeholder(R.drawable.ic_placeholder_img)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(iv1);
            iv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(resource);
                    BubbleImageDetailActivity.start(BubbleCommentReplyListActivity.this, list, 0);
                }
            });
        } else if ("video".equals(item.getFiles())) {
            infoVideoPlayer.setVisibility(View.VISIBLE);
            iv1.setVisibility(View.GONE);
            GlideApp.with(BubbleCommentReplyListActivity.this).asBitmap().load(item.getDigest().getCover())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .centerCrop()
                    .placeholder(R.drawable.ic_placeholder_big)
                    .into(ivVideo);

        } else {
            infoVideoPlayer.setVisibility(View.GONE);
            iv1.setVisibility(View.GONE);
        }

        //是否赞了泡泡
        zanBubble = item.isLiked();
        // Frozen copy of the loaded state; zanBubble changes later, preZan does not.
        preZan = zanBubble;
        if (zanBubble) {
            ivZan.setBackgroundResource(R.drawable.ic_comment_zan_red);
        } else {
            ivZan.setBackgroundResource(R.drawable.ic_comment_zan_black);
        }
    }

    /**
     * Fills the header from a dynamics entry. When the entry has no bubble, content and media keep
     * their layout defaults.
     */
    private void initView(DynamicAllResp.ListBean item) {
        GlideApp.with(this).asBitmap().load(item.getUser().getPortrait()).apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.ic_placeholder_img)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(ivPhoto);
        tvName.setText(item.getUser().getNickname());
        tvTime.setText(item.getTime());

        if (item.getBubble() != null) {
            if (!TextUtils.isEmpty(item.getBubble().getThought())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvContent.setText(Html.fromHtml(item.getBubble().getThought(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tvContent.setText(Html.fromHtml(item.getBubble().getThought()));
                }
                tvContent.setVisibility(View.VISIBLE);
            } else {
                tvContent.setVisibility(View.GONE);
            }

            if ("image".equals(item.getBubble().getTypeX())) {
                infoVideoPlayer.setVisibility(View.GONE);
                iv1.setVisibility(View.VISIBLE);
                // Only the first image of the bubble is shown and opened on tap.
                String cover = item.getBubble().getImages().get(0).getCover();
                final String resource = item.getBubble().getImages().get(0).getResource();
                GlideApp.with(BubbleCommentReplyListActivity.this).asBitmap().load(cover)
                        .transform(new GlideRoundTransformCenterCrop(0))
                        .placeholder(R.drawable.ic_placeholder_img)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(iv1);
                iv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> list = new ArrayList<>();
                        list.add(resource);
                        BubbleImageDetailActivity.start(BubbleCommentReplyListActivity.this, list, 0);
                    }
                });
            } else if ("video".equals(item.getBubble().getTypeX())) {
                infoVideoPlayer.setVisibility(View.VISIBLE);
                iv1.setVisibility(View.GONE);
                GlideApp.with(BubbleCommentReplyListActivity.this).asBitmap().load(item.getBubble().getVideo().getCover())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .centerCrop()
                        .placeholder(R.drawable.ic_placeholder_big)
                        .into(ivVideo);

            } else {
                infoVideoPlayer.setVisibility(View.GONE);
                iv1.setVisibility(View.GONE);
            }
        }
        // The like and comment controls are hidden for dynamics entries, so the header like button
        // cannot be used in this mode.
        tvZan.setVisibility(View.GONE);
        ivZan.setVisibility(View.GONE);
        tvComment.setVisibility(View.GONE);
        ivComment.setVisibility(View.GONE);
    }

    /**
     * Opens the reply dialog with the current reply count read from tvComment; empty text counts
     * as 0. An empty nickname means a reply to the header comment.
     */
    private void showPublishView(String nickname) {
        int comment_count;
        if (TextUtils.isEmpty(tvComment.getText().toString())) {
            comment_count = 0;
        } else {
            comment_count = Integer.parseInt(tvComment.getText().toString());
        }

        dialog = BubbleReplyReplyFragment.newInstance(bubbleId, commentId, nickname, type, comment_count);
        if (!dialog.isAdded()) {
            dialog.show(getSupportFragmentManager(), "BubbleCommentReplyListActivity");
        }
    }

    /**
     * Handles each page of replies. Page 1 replaces the data and later pages append. An empty page
     * 1 shows a full-height "暂无回复" footer, while an empty later page ends load-more. On failure,
     * page 3 rolls back to 2 so the next load-more asks for 3 again; a failed page 1 shows the
     * error state.
     */
    @Override
    public void showBubbleCommentList(BubbleCommentListResp result) {
        if (result.isSuccess()) {
            if (result.getList() != null && result.getList().size() > 0) {
                setLoadDataStatus(LoadDataLayout.SUCCESS);
                if (commentListPage == 1) {
                    bubbleCommentListAdapter.setNewData(result.getList());
                } else {
                    bubbleCommentListAdapter.addData(result.getList());
                }
                bubbleCommentListAdapter.setEnableLoadMore(true);
                bubbleCommentListAdapter.loadMoreComplete();
            } else {
                bubbleCommentListAdapter.setEnableLoadMore(false);
                if (commentListPage == 1) {
                    setLoadDataStatus(LoadDataLayout.SUCCESS);
                    View notMoreDataView = View.inflate(this, R.layout.footer_notmore_view, null);
                    TextView tvDesc = (TextView) notMoreDataView.findViewById(R.id.tv_desc);
                    tvDesc.setText("暂无回复");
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

    /**
     * Replaces the header text with a red-tagged prefix and the article title. An empty title
     * leaves the content from initView in place.
     */
    @Override
    public void onGetArticleDetailSuccess(PostData postResp) {
        String title = postResp.getPost().getTitle();
        if (!TextUtils.isEmpty(title)) {
            StringBuilder builder = new StringBuilder();
            builder.append("<font color=\"#F53838\">【原文】</font>");
            builder.append(": " + title);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvContent.setText(Html.fromHtml(builder.toString(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                tvContent.setText(Html.fromHtml(builder.toString()));
            }
        }
    }

    /**
     * Like success handler. "bottom" means the header: if the comment loaded unliked with 5 likes
     * the count becomes 6, and if it loaded liked (later cancelled) it returns to 5. An event then
     * carries the new state and count for commentId. Other types update the last tapped row and
     * record the outcome in isSuccess.
     */
    @Override
    public void showBubbleCommentZan(BaseResult resp, String type) {
        if ("bottom".equals(type)) {
            if (resp.isSuccess()) {
                CommentZanEvent event = new CommentZanEvent();
                ivZan.setBackgroundResource(R.drawable.ic_comment_zan_red);
                if (preZan) {
                    tvZan.setText("" + likedCount);
                    event.setZanNum(likedCount);
                } else {
                    tvZan.setText("" + (likedCount + 1));
                    event.setZanNum(likedCount + 1);
                }
                zanBubble = !zanBubble;
                event.setZan(zanBubble);
                event.setId(commentId);
                EventBus.getDefault().post(event);
            } else {
                ToastUtil.warning(this, resp.getMsg()).show();
            }
        } else {
            if (resp.isSuccess()) {
                zanIv.setBackgroundResource(R.drawable.ic_comment_zan_red_small);
                if (preLiked) {
                    zanTv.setText("" + liked_count);
                } else {
                    zanTv.setText("" + (liked_count + 1));
                }
                isSuccess = true;
            } else {
                isSuccess = false;
                ToastUtil.warning(this, resp.getMsg()).show();
            }
        }
    }

    /**
     * Cancel success handler, mirroring the like one. For the header, a comment loaded liked with
     * 5 likes shows 4, and one loaded unliked returns to 5. For a row, the gray icon is drawn and
     * isSuccess is set from the response.
     */
    @Override
    public void showBubbleCommentCancleZan(BaseResult resp, String type) {
        if ("bottom".equals(type)) {
            if (resp.isSuccess()) {
                CommentZanEvent event = new CommentZanEvent();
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
                event.setId(commentId);
                EventBus.getDefault().post(event);
            } else {
                ToastUtil.warning(this, resp.getMsg()).show();
            }
        } else {
            if (resp.isSuccess()) {
                zanIv.setBackgroundResource(R.drawable.ic_comment_zan_gray);
                if (preLiked) {
                    zanTv.setText("" + (liked_count - 1));
                } else {
                    zanTv.setText("" + liked_count);
                }
                isSuccess = true;
            } else {
                isSuccess = false;
                ToastUtil.warning(this, resp.getMsg()).show();
            }
        }
    }


    /**
     * The header like button sends the request opposite to zanBubble; the "bottom" type routes the
     * response to the header branch of the callbacks.
     */
    @OnClick({R.id.iv_back, R.id.iv_comment, R.id.tv_write_comment, R.id.iv_zan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_comment:
            case R.id.tv_write_comment:
                showPublishView("");
                break;

            case R.id.iv_zan:

                if (zanBubble) {
                    presenter.bubbleCommentCancleZan(commentId, "bottom");
                } else {
                    presenter.bubbleCommentZan(commentId, "bottom");
                }
                break;
        }
    }

    /**
     * Registering a listener, even an empty one, makes the status layout clickable, so taps on it
     * go no further and do nothing.
     */
    private void setLoadDataStatus(int status) {
        loadDataLayout.setStatus(status);
        loadDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Adds a ClickableSpan over the same range and with the same flags as the URLSpan. A tap on a
     * URL containing "user" opens the dynamics page, using the text after the last '/' as the id.
     */
    private void setLinkClickable(SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String url = urlSpan.getURL();
                String[] split = url.split("/");
                if (url.contains("user")) {
                    BubbleDynamicActivity.start(BubbleCommentReplyListActivity.this, split[split.length - 1], "designation");
                }
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    /**
     * Parses the HTML and makes each URL span found clickable through setLinkClickable.
     */
    private CharSequence getClickableHtml(String html) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(1, spannedHtml.length(), URLSpan.class);
        for (URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    /**
     * Only events marked "reply" are handled. The new reply goes to the top, the empty-list status
     * switches to success, the "暂无回复" footer is removed and the count is taken from the event
     * before scrolling to the top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddReplyEvent(CommentAddEvent event) {
        if ("reply".equals(event.getCommentOrReply())) {
            List<ListBean> data = bubbleCommentListAdapter.getData();
            if (data != null && data.size() > 0) {
                bubbleCommentListAdapter.addData(0, event.getListBean());
            } else {
                setLoadDataStatus(LoadDataLayout.SUCCESS);
                bubbleCommentListAdapter.addData(0, event.getListBean());
            }
            bubbleCommentListAdapter.removeAllFooterView();
            tvComment.setText("" + event.getCommentNun());
            commentRec.smoothScrollToPosition(0);
        }
    }


    /**
     * Drops the dialog reference and unregisters so no further events reach this finished
     * activity.
     */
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
}
