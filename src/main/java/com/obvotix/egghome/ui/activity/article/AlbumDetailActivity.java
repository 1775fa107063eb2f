/*
 * Shows a post's photo album as a swipeable pager with a page counter, caption, favourite, share
 * and comment controls. setupViews asks the presenter for the album by the code passed to start,
 * and onGetPhotoListSuccess then fills the shared fields, builds the pager and starts the
 * follow-up requests. Those fields (mPost, mCode, mTimestamp, mNonce) are set in initBaseData and
 * read later by the click handlers, the page listener, the profit timer and saveReadHistory, so
 * they must be filled before any of those run. Comment additions come back through EventBus and
 * update the count shown in the bottom bar.
 */
package com.obvotix.egghome.ui.activity.article;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.article.AlbumDetailPresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.PostCommentAddResp;
import com.obvotix.egghome.api.response.model.Post;
import com.obvotix.egghome.api.response.model.PostData;
import com.obvotix.egghome.api.response.model.PostUserHistory;
import com.obvotix.egghome.api.response.task.ProfitResult;
import com.obvotix.egghome.api.view.article.IAlbumDetailView;
import com.obvotix.egghome.helper.ShareHelper;
import com.obvotix.egghome.ui.activity.user.login.LoginActivity;
import com.obvotix.egghome.ui.activity.user.task.bubble.BubbleCommentListActivity;
import com.obvotix.egghome.ui.adapter.AlbumDetailAdapter;
import com.obvotix.egghome.ui.base.BaseKinedStatusBarActivity;
import com.obvotix.egghome.ui.event.CommentAddEvent;
import com.obvotix.egghome.ui.fragment.bubble.BubbleReplyFragment;
import com.obvotix.egghome.utils.AppUtil;
import com.obvotix.egghome.utils.DateUtil;
import com.obvotix.egghome.utils.ImageUtil;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.KeyMapDialog;
import com.obvotix.egghome.widget.ViewPagerFixed;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class AlbumDetailActivity extends BaseKinedStatusBarActivity<AlbumDetailPresenter> implements IAlbumDetailView {
    @BindView(R.id.iv_back)
    ImageView mBack;
    @BindView(R.id.tv_photo_index)
    TextView mPhotoIndex;
    @BindView(R.id.tv_photo_title)
    TextView mPhotoTitle;
    @BindView(R.id.iv_share_btn)
    ImageView mShareBtn;
    @BindView(R.id.tv_write_comment)
    TextView mWriteComment;
    @BindView(R.id.iv_favor)
    ImageView mFavor;
    @BindView(R.id.iv_share)
    ImageView mShare;
    @BindView(R.id.vp_container)
    ViewPagerFixed mVpContainer;
    @BindView(R.id.iv_view_comment)
    ImageView mViewComment;
    @BindView(R.id.tv_comment_count)
    TextView mCommentCount;

    /**
     * Page where the last swipe came to rest; it is updated only when scrolling goes idle, so
     * onPageSelected compares against it to tell forward swipes from backward ones.
     */
    private int mViewPagerIndex = 0;
    private int commitTimes = 0;

    private String mCode, mTitle;
    private String mTimestamp;
    private String mNonce;
    private ShareHelper mShareHelper;
    private PostData mPost;
    private KeyMapDialog mKeyMapDialog;
    private Subscription subscribe;
    private BubbleReplyFragment dialog;

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the caller may pass a non-Activity context, such as
     * the application context.
     */
    public static void start(Context context, String code) {
        Intent intent = new Intent(context, AlbumDetailActivity.class);
        intent.putExtra("code", code);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album_detail;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // This first code is only the lookup key; initBaseData later replaces it with the code
        // returned in the response.
        mCode = getIntent().getStringExtra("code");
        presenter.getPhotoList(mCode);
    }

    @Override
    public void onGetPhotoListSuccess(final PostData postResp) {
        // EventBus throws if an object registers twice, and this callback can run more than once,
        // so it registers only when not already registered.
        if(!EventBus.getDefault().isRegistered(AlbumDetailActivity.this)) {
            EventBus.getDefault().register(AlbumDetailActivity.this);
        }
        initBaseData(postResp);
        //下边栏基本信息
        initBottomBarData(postResp);
        // The share helper is built once from the first response, so later loads do not replace
        // it.
        if (mShareHelper == null) {
            mShareHelper = ShareHelper.newInstance(AlbumDetailActivity.this,
                    postResp.getCode(),
                    postResp.getPost().getTitle(),
                    postResp.getThumb(),
                    "video",
                    postResp.getUrl(),
                    postResp.isCollection());
        }

        // The counter starts as "1/N", and get(0) means the response is expected to hold at least
        // one album entry.
        mPhotoIndex.setText(changeTextSize("1/" + postResp.getAlbums().size()));
        mPhotoTitle.setText(postResp.getAlbums().get(0).getDigest());

        mVpContainer.setAdapter(new AlbumDetailAdapter(this, postResp.getAlbums()));
        mVpContainer.setCurrentItem(0);
        mVpContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                // Recording the index only at rest means a drag that settles back on the same page
                // leaves the reference unchanged.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mViewPagerIndex = mVpContainer.getCurrentItem();
                }
            }

            @Override
            public void onPageSelected(int position) {
                mPhotoIndex.setText(changeTextSize((position + 1) + "/" + postResp.getAlbums().size()));
                mPhotoTitle.setText(postResp.getAlbums().get(position).getDigest());

                AppUtil.sign(mTimestamp, mNonce, mCode);

                // History is saved only for multi-photo albums when the new page is past the
                // resting page; settling on 0 and then swiping to 1 gives 1 > 0 and saves, while
                // swiping back to 0 does not.
                if (postResp.getAlbums().size() > 1 && (position > mViewPagerIndex)) {
                    if (AppContext.isUserLogedin()) {
                    }
                    saveReadHistory();
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

        });

        // Runs after initBaseData, so mCode already holds the code from the response.
        initReportInfo();
        if (AppContext.isUserLogedin()) {
            initReadProfit();
        }

    }

    private void initReadProfit() {
        // Fires once, 20 seconds after loading, and asks for the read reward for mPost's code;
        // onDestroy cancels it if the user leaves earlier.
        subscribe = Observable.timer(20 * 1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                presenter.getReadProfit(mPost.getCode());
            }
        });
    }

    private void initReportInfo() {
        if (AppContext.isUserLogedin()) {
            presenter.getPreference(mCode);
        }
    }

    /**
     * Must run before any other step of the success callback, since the pager listener, timer and
     * click handlers all read these fields.
     */
    private void initBaseData(PostData postData) {
        mCode = postData.getCode();
        mTitle = postData.getPost().getTitle();
        mTimestamp = postData.getTimestamp();
        mNonce = postData.getNonce();
        mPost = postData;
    }

    @SuppressLint("SetTextI18n")
    private void initBottomBarData(PostData postData) {
        if (postData != null) {
            Post post = postData.getPost();
            if (post != null) {
                // The count view is filled only for counts above zero, so an empty text later
                // means zero to comment() and the comment-list click.
                if (post.getComment_count() > 0) {
                    mCommentCount.setText(post.getComment_count() + "");
                    mCommentCount.setVisibility(View.VISIBLE);
                }
                if (post.isCollection()){
                    mFavor.setImageResource(R.drawable.ic_favor_pressed);
                }
            }
        }
    }

    /**
     * The back, top-share, write-comment, favourite, bottom-share and comment-area controls all
     * route here; both share buttons open the same helper.
     */
    @OnClick({R.id.iv_back, R.id.iv_share_btn, R.id.tv_write_comment, R.id.iv_favor,  R.id.iv_share,R.id.view_comment_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_share_btn:
                if (mShareHelper != null) {
                    mShareHelper.show();
                }
                break;
            case R.id.tv_write_comment:
                comment();
                break;
            case R.id.iv_favor:
                favor();
                break;
            case R.id.iv_share:
                if (mShareHelper != null) {
                    mShareHelper.show();
                }
                break;
            case R.id.view_comment_layout:
                if (AppContext.isUserLogedin()) {
                    if (mPost != null) {
                        // The comment count is read back from the view's text, empty meaning 0,
                        // and the post id is passed as a string with the type "album".
                        BubbleCommentListActivity.start(AlbumDetailActivity.this,mPost.getPost().getId()+"","album",mPost.isUp(),TextUtils.isEmpty(mCommentCount.getText().toString()) ? 0 : Integer.parseInt(mCommentCount.getText().toString()),mPost.getPost().getUp_count());
                    }
                } else {
                    LoginActivity.start(AlbumDetailActivity.this);
                }
                break;
        }
    }

    private void comment() {
        if (!AppContext.isUserLogedin()) {
            LoginActivity.start(this);
        } else {
            int comment_count;
            // The count text is empty when the post had no comments, because initBottomBarData
            // sets it only for positive counts.
            if (TextUtils.isEmpty(mCommentCount.getText().toString())){
                comment_count = 0;
            }else {
                comment_count = Integer.parseInt(mCommentCount.getText().toString());
            }
            if (mPost == null) {
                return;
            }
            // Opens the reply sheet for this album with the current count; its result arrives
            // later through onCommentChangeEvent.
            dialog = BubbleReplyFragment.newInstance(mPost.getPost().getId()+"","album",comment_count);
            if (!dialog.isAdded()) {
                dialog.show(getSupportFragmentManager(), "ArticleDetailActivity");
            }
        }
    }

    @Override
    public void onStartCommentSuccess(PostCommentAddResp commentAddResp) {
        // On success the comment screen for this post's code opens; otherwise the server message
        // is shown as a warning.
        if (commentAddResp.isSuccess()) {
            CommentActivity.start(this, mCode);
        } else {
            ToastUtil.warning(this, commentAddResp.getMsg(), true).show();
        }
    }

    private void favor() {
        if (!AppContext.isUserLogedin()) {
            LoginActivity.start(this);
        } else {
            if (mPost != null) {
                // A post already marked as collected is not sent again; onStartFavorSuccess sets
                // this flag, so a second tap only shows the notice.
                if (mPost.isCollection()) {
                    ToastUtil.info(this, "您已经收藏过", true).show();
                } else {
                    presenter.startFavor(mCode, mPost.getPost().getTitle());
                }
            }
        }
    }

    @Override
    public void onStartFavorSuccess(BaseResult result) {
        if (result.isSuccess()) {
            // Updating the local flag keeps the icon and favor() consistent without reloading the
            // post.
            mPost.setCollection(true);
            mFavor.setImageResource(R.drawable.ic_favor_pressed);
            ToastUtil.success(this, "收藏成功", true).show();
        } else {
            ToastUtil.warning(this, "收藏失败，请稍后再试", true).show();
        }
    }


    @Override
    public void showReadProfit(ProfitResult result) {
        // Only a successful reward response shows the profit toast; failures are silent.
        if (result.isSuccess()) {
            ToastUtil.profit(this, result.getProfit(), result.getMsg()).show();
        }
    }

    /**
     * Makes the part before the slash 18sp and the rest 14sp. For "12/30" the first substring is
     * "12", so 0..2 is 18sp and "/30" is 14sp. For "3/5" the single-digit branch gives 0..1 at
     * 18sp and "/5" at 14sp.
     */
    private SpannableString changeTextSize(String str) {
        SpannableString span = new SpannableString(str);
        if (str.contains("/")) {
            String substring = str.substring(0, str.indexOf("/"));
            if (substring.length() > 1) {
                span.setSpan(new AbsoluteSizeSpan(ImageUtil.sp2px(18)), 0, substring.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//前面
                span.setSpan(new AbsoluteSizeSpan(ImageUtil.sp2px(14)), substring.length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //后面
            } else {
                span.setSpan(new AbsoluteSizeSpan(ImageUtil.sp2px(18)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//前面
                span.setSpan(new AbsoluteSizeSpan(ImageUtil.sp2px(14)), 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //后面
            }
        } else {
            // With no slash only the first character is enlarged; an empty string would make the
            // 0..1 range run past its end.
            span.setSpan(new AbsoluteSizeSpan(ImageUtil.sp2px(18)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//前面
            span.setSpan(new AbsoluteSizeSpan(ImageUtil.sp2px(14)), 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //后面
        }
        return span;
    }

    private void saveReadHistory() {
        //保存阅读记录
        PostUserHistory readHistory = new PostUserHistory();
        // The history entry is built from the loaded post, so this needs mPost set by
        // initBaseData.
        readHistory.setPost((long) mPost.getPost().getId());
        readHistory.setCode(mCode);
        readHistory.setTitle(mPost.getPost().getTitle());
        readHistory.setThumb(mPost.getThumb());
        readHistory.setType(mPost.getPost().getType());
        readHistory.setCreate_time_str(DateUtil.getCurrentDate("yyyy-MM-dd HH:mm"));

        // dbHelper is inherited from the base activity; the entry is inserted only when it exists
        // and isExistReadHistoryData returns true for this record.
        if (dbHelper != null && dbHelper.isExistReadHistoryData(readHistory)) {
            dbHelper.isFullData();
            dbHelper.insertReadHistory(readHistory);
        }
    }

    @Override
    protected AlbumDetailPresenter createPresenter() {
        return new AlbumDetailPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mKeyMapDialog != null) {
            mKeyMapDialog = null;
        }
        // The pending reward timer is cancelled only if it has not already fired, so no presenter
        // call happens after the screen is gone.
        if (subscribe != null) {
            if (!subscribe.isUnsubscribed()) {
                subscribe.unsubscribe();
                subscribe = null;
            }
        }
        if (dialog != null){
            dialog = null;
        }
        // Registration happens only after a successful load, so the check avoids unregistering an
        // object that never registered.
        if (EventBus.getDefault().isRegistered(AlbumDetailActivity.this)){
            EventBus.getDefault().unregister(AlbumDetailActivity.this);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentChangeEvent(CommentAddEvent event){
        // Only top-level comments on albums change the count here; replies and other content types
        // are ignored. After the update the comment list opens with the new comment count.
        if ("comment".equals(event.getCommentOrReply()) && "album".equals(event.getType())){
            // The event carries the new total, which replaces the text read later by comment() and
            // the comment-list click.
            mCommentCount.setText(""+event.getCommentNun());
            mCommentCount.setVisibility(View.VISIBLE);
            BubbleCommentListActivity.start(AlbumDetailActivity.this,mPost.getPost().getId()+"","album",mPost.isUp(),event.getCommentNun(),mPost.getPost().getUp_count());
        }
    }
}
