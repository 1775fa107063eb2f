/*
 * Shows a bottom dialog where the user writes a reply to a comment and may attach either one image
 * or one video. The arguments from newInstance are read in onCreateView, and initData then sets up
 * the image grid, the OSS client and the listeners. Picked media comes back as EventBus events
 * tagged "BubbleReplyReplyFragment". A picked video is uploaded to OSS together with a cover
 * frame; progress reaches the views through a main-looper Handler, and the upload sets the shared
 * fields videoUrl and thumb. publish() then chooses a video, image or text request from the
 * visible container and the "type" argument, and each successful request posts a CommentAddEvent.
 */
package com.obvotix.egghome.ui.fragment.bubble;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jzvd.Jzvd;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.oss.AliyunOssServiceFectory;
import com.obvotix.egghome.api.oss.OssService;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.BubbleCommentResp;
import com.obvotix.egghome.bean.ImageItem;
import com.obvotix.egghome.bean.bubble.BubbleImgListItem;
import com.obvotix.egghome.bean.bubble.ListBean;
import com.obvotix.egghome.ui.activity.user.setting.ImageGridActivity;
import com.obvotix.egghome.ui.activity.user.task.bubble.VideoGridActivity;
import com.obvotix.egghome.ui.adapter.task.bubble.BubbleImgAlbumCommentAdapter;
import com.obvotix.egghome.ui.event.BubbleImageMultiSelectedEvent;
import com.obvotix.egghome.ui.event.CommentAddEvent;
import com.obvotix.egghome.ui.event.VideoSingleSelectedEvent;
import com.obvotix.egghome.utils.BitmapUtil;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.utils.Utils;
import com.obvotix.egghome.utils.ViewUtil;
import com.obvotix.egghome.widget.GlideApp;
import com.obvotix.egghome.widget.GridLayoutManagerFixed;
import com.obvotix.egghome.widget.MentionEditText;
import com.obvotix.egghome.widget.VideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The fragment is registered with EventBus from onCreate until onDestroy, so selection events can
 * reach it any time in that span, not only while the dialog is showing.
 */
public class BubbleReplyReplyFragment extends DialogFragment {
    private static final String TAG = BubbleReplyReplyFragment.class.getSimpleName();
    @BindView(R.id.container_video)
    FrameLayout containerVideo;
    private Unbinder unbinder;
    @BindView(R.id.bt_video)
    ImageView btVideo;
    @BindView(R.id.videoView)
    VideoPlayer videoView;
    @BindView(R.id.bt_img)
    ImageView btImg;
    @BindView(R.id.bt_at)
    ImageView btAt;
    @BindView(R.id.container_img)
    RecyclerView containerImg;
    @BindView(R.id.et_topic)
    MentionEditText etTopic;
    @BindView(R.id.bt_publish)
    TextView btPublish;

    @BindView(R.id.duration_text)
    TextView durationText;
    @BindView(R.id.tips_text)
    TextView tipsText;

    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.resetUploadButton)
    Button resetUploadButton;
    /**
     * Its getData() list holds ADD and NORMAL grid items, while getImgList() is what publish()
     * counts and sends for image replies.
     */
    BubbleImgAlbumCommentAdapter adapter;
    @BindView(R.id.video_item)
    RelativeLayout videoItem;
    /**
     * This list is only read by the video button, where a non-empty list (like a non-empty adapter
     * image list) brings up the confirmation dialog instead of opening the video picker.
     */
    List<ImageItem> list = new ArrayList<>();
    /**
     * CDN URL of the uploaded cover frame, set from saveBitmapFile's success callback on the OSS
     * thread; it stays null or keeps its previous value until that upload succeeds, and publish()
     * sends whatever value it holds.
     */
    private String thumb;
    /**
     * Both ids default to "-1" and are overwritten from the arguments; Bundle.getString returns
     * null for a missing key, so a bundle without them leaves null here.
     */
    private String topicId = "-1";
    private String commentId = "-1";
    private String nickname;
    @BindView(R.id.removeImg)
    ImageView removeImg;
    /**
     * A non-null videoUrl means the video upload finished, and it makes publish() take the video
     * branch.
     */
    private String videoUrl;
    private String videoId;
    OssService ossService;
    /**
     * One instance is created in initData and reused, and setEventData overwrites its fields
     * before each post.
     */
    CommentAddEvent commentAddEvent;

    /**
     * The selected video: publish() reads its width, height, length and duration, and uploadVideo
     * sets its length from the file size.
     */
    private ImageItem mImageItem;
    private String type;

    /**
     * Reply count passed in by the caller; setEventData reports count + 1 after a successful
     * reply.
     */
    private int count;

    /**
     * The Bundle keys written here must match the ones onCreateView reads. "type" picks the
     * endpoint family: "bubble" uses the bubble APIs, "article", "video", "album" or "paragraph"
     * use the article APIs, and any other value sends no request, although publish() still
     * dismisses the dialog.
     */
    public static BubbleReplyReplyFragment newInstance(String bubbleId, String commentId, String nickname, String type,int count) {
        BubbleReplyReplyFragment dialog = new BubbleReplyReplyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bubbleId", bubbleId);
        bundle.putString("commentId", commentId);
        bundle.putString("nickname", nickname);
        bundle.putString("type", type);
        bundle.putInt("count", count);
        dialog.setArguments(bundle);
        return dialog;
    }


    /**
     * Builds a full-width dialog at the bottom of the screen that dims what is behind it to 0.5
     * and closes on an outside touch. DialogFragment replaces this content view with the view
     * returned from onCreateView when it attaches that view.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.fragment_reply_bbble);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.alpha = 1.0f;
            lp.dimAmount = 0.5f;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if an object is registered twice, which is why the isRegistered guard is
        // needed when onCreate runs again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reply_bbble, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            topicId = bundle.getString("bubbleId");
            commentId = bundle.getString("commentId");
            nickname = bundle.getString("nickname");
            type = bundle.getString("type");
            count = bundle.getInt("count");
        }
        initData();
        return view;
    }

    private void initData() {
        if (!TextUtils.isEmpty(nickname)) {
            etTopic.setText("@" + nickname + " ");
        }
        removeImg.setVisibility(View.GONE);
        containerImg.setVisibility(View.GONE);
        containerVideo.setVisibility(View.GONE);
        initOssService();
        // One column, so the single permitted image fills the row.
        containerImg.setLayoutManager(new GridLayoutManagerFixed(getActivity(), 1));
        // The grid starts with only the ADD placeholder from dealEmptyImg.
        adapter = new BubbleImgAlbumCommentAdapter(getActivity(), dealEmptyImg(), containerImg);
        containerImg.setAdapter(adapter);
        initListener();
        commentAddEvent = new CommentAddEvent();
    }

    @SuppressLint("StaticFieldLeak")
    private void initOssService() {
        // Builds the OSS client off the main thread and stores it in the field from doInBackground
        // rather than through onPostExecute; uploadVideo and saveBitmapFile dereference
        // ossService, so they rely on this task having finished.
        new AsyncTask<Void, Void, OssService>() {
            @Override
            protected OssService doInBackground(Void... param) {
                ossService = AliyunOssServiceFectory.initOSS(getActivity());
                return ossService;
            }

        }.execute();
    }



    /**
     * Returns a one-item list holding just the ADD tile with an empty ImageItem; it is used at
     * startup and again when the images are discarded for a video.
     */
    private List<BubbleImgListItem> dealEmptyImg() {
        List<BubbleImgListItem> items = new ArrayList<>();
        BubbleImgListItem item = new BubbleImgListItem(BubbleImgListItem.ADD, new ImageItem());
        items.add(item);
        return items;
    }

    private void initListener() {
        // Only the ADD tile reacts. It opens the image picker tagged with this fragment's name, so
        // the resulting BubbleImageMultiSelectedEvent is routed to onImgSelectEvent, and it passes
        // the current grid item count.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BubbleImgListItem item = (BubbleImgListItem) adapter.getItem(position);
                if (item.getItemType() == BubbleImgListItem.ADD)
                    ImageGridActivity.start(getActivity(), false, "BubbleReplyReplyFragment", adapter.getData().size());
            }
        });
    }

    @OnClick({R.id.bt_video, R.id.bt_img, R.id.bt_at, R.id.bt_publish, R.id.removeImg, R.id.resetUploadButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_video:
                adapter.isUploadCompleted();
                // With any image present the user must confirm before the images are dropped;
                // otherwise the video container is shown at once and the video picker opens.
                if (adapter.getImgList().size() > 0 || list.size() > 0) {
                    showAlertDialog("video");
                } else {
                    containerImg.setVisibility(View.GONE);
                    containerVideo.setVisibility(View.VISIBLE);
                    VideoGridActivity.start(getActivity(), false, "BubbleReplyReplyFragment");
                }
                break;
            case R.id.bt_img:
                // TextUtils.isEmpty treats null and "" alike, so after removeImg (videoUrl null,
                // videoId "") this check passes and images can be picked without the dialog.
                if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(videoId)) {
                    // Enforces one image: if the first grid item is not the ADD tile, an image is
                    // already there. For example, data [NORMAL] gives the toast and data [ADD]
                    // opens the picker; the containers are switched in both cases.
                    if (adapter.getData().size() > 0 && adapter.getData().get(0).getItemType() != BubbleImgListItem.ADD) {
                        ToastUtil.info(getActivity(), "只能添加一张图片").show();
                    } else {
                        ImageGridActivity.start(getActivity(), false, "BubbleReplyReplyFragment", adapter.getData().size());
                    }
                    containerImg.setVisibility(View.VISIBLE);
                    containerVideo.setVisibility(View.GONE);
                } else {
                    showAlertDialog("img");
                }
                break;
            case R.id.bt_at:
                // Starts a mention: empty text becomes "@", and "hello" becomes "hello @".
                if (TextUtils.isEmpty(etTopic.getText().toString())) {
                    etTopic.setText("@");
                } else {
                    etTopic.setText(etTopic.getText().toString() + " @");
                }
                break;
            case R.id.bt_publish:
                publish();
                break;
            case R.id.removeImg:
                // removeAllViews also detaches videoItem, and onVideoSelectEvent adds it back when
                // the container has no children.
                containerVideo.removeAllViews();
                containerVideo.setVisibility(View.GONE);
                // Clearing videoUrl and hiding the video container makes publish() send a
                // text-only reply.
                videoUrl = null;
                videoId = "";
                removeFile(videoId);
                break;
            case R.id.resetUploadButton:
                // Retries with the last selected mImageItem, showing the progress bar again before
                // the upload restarts.
                resetUploadButton.setVisibility(View.GONE);
                tipsText.setText("正在上传中，请稍候...");
                progressbar.setVisibility(View.VISIBLE);
                uploadVideo(mImageItem);
                break;
        }
    }

    /**
     * Checks the visible attachment first: a visible image grid needs all images uploaded, and a
     * visible video container needs videoUrl. Sending then goes in the order video, image, text,
     * each split by "type".
     */
    private void publish() {
        // Captured now because the request callbacks run after the dismiss() at the end of this
        // method.
        final FragmentActivity activity = getActivity();
        if (containerImg.getVisibility() == View.VISIBLE) {
            if (!adapter.isUploadCompleted()) {
                ToastUtil.warning(getActivity(), "图片尚未上传完成，请稍候发布！").show();
                return;
            }
        } else if (containerVideo.getVisibility() == View.VISIBLE) {
            if (videoUrl == null) {
                ToastUtil.warning(getActivity(), "视频尚未上传完成，请稍候发布！").show();
                return;
            }
        } else {
            // With neither container visible, any leftover video URL or image list is cleared so
            // the reply is sent as text only.
            videoUrl = null;
            adapter.setList(new ArrayList<>());
        }

        // The text is trimmed and becomes "" when getText() is null.
        String topic = "";
        if (etTopic.getText() != null) {
            topic = etTopic.getText().toString().trim();
        }

        if (videoUrl != null) {
            if ("bubble".equals(type)) {
                // Sizes are cast to int for the request, and thumb is whatever saveBitmapFile's
                // callback has stored by now.
                ApiFactory.getTaskAPI().submitBubbleCommentReplyVideo(topicId, topic, "video", thumb, videoUrl, (int) mImageItem.getVideo_width(), (int) mImageItem.getVideo_height(), mImageItem.getVideo_length(), (int) mImageItem.getVideo_duration(), commentId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BubbleCommentResp>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                if (activity != null)
                                    ToastUtil.warning(activity, "回复发送失败，请重试").show();
                            }

                            @Override
                            public void onNext(BubbleCommentResp baseResult) {
                                if (baseResult.isSuccess()) {
                                    BubbleCommentResp.NewObjBean new_obj = baseResult.getNew_obj();
                                    setEventData(new_obj);
                                }
                            }
                        });
            } else if ("article".equals(type) ||
                    "video".equals(type) ||
                    "album".equals(type) ||
                    "paragraph".equals(type)) {
                ApiFactory.getTaskAPI().submitArticleCommentReplyVideo(topicId, topic, "video", thumb, videoUrl, (int) mImageItem.getVideo_width(), (int) mImageItem.getVideo_height(), mImageItem.getVideo_length(), (int) mImageItem.getVideo_duration(), commentId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BubbleCommentResp>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                if (activity != null)
                                    ToastUtil.warning(activity, "回复发送失败，请重试").show();
                            }

                            @Override
                            public void onNext(BubbleCommentResp baseResult) {
                                if (baseResult.isSuccess()) {
                                    BubbleCommentResp.NewObjBean new_obj = baseResult.getNew_obj();
                                    setEventData(new_obj);
                                }
                            }
                        });
            }
        } else if (adapter.getImgList().size() > 0) {
            // Sends one request per entry in getImgList(), reading the local file path from the
            // grid item at the same index.
            for (int i = 0; i < adapter.getImgList().size(); i++) {
                // With inJustDecodeBounds set, decodeFile reads only the header: outWidth and
                // outHeight are filled and no pixel data is decoded.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                Bitmap bmp = BitmapFactory.decodeFile(adapter.getData().get(i).getImageItem().getPath(), options);
                int width = options.outWidth;
                int height = options.outHeight;
                // The same temp file name is used on every pass, so each iteration overwrites it.
                // length stays 0 unless BitmapUtil.writeToFile reports success, and then it is the
                // written file's size.
                String picOutFilePath = AppContext.getTmpFolderPath() + "imgThumbCommentComment.png";
                long length = 0;
                if (BitmapUtil.writeToFile(bmp, picOutFilePath)) {
                    File coverFile = new File(picOutFilePath);
                    length = coverFile.length();
                }
                if ("bubble".equals(type)) {
                    ApiFactory.getTaskAPI().submitBubbleCommentReplyImg(topicId, topic, "image", adapter.getImgList().get(i), adapter.getImgList().get(i), width, height, length, commentId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<BubbleCommentResp>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (activity != null)
                                        ToastUtil.warning(activity, "回复发送失败，请重试").show();
                                }

                                @Override
                                public void onNext(BubbleCommentResp baseResult) {
                                    if (baseResult.isSuccess()) {
                                        BubbleCommentResp.NewObjBean new_obj = baseResult.getNew_obj();
                                        setEventData(new_obj);
                                    }
                                }
                            });
                } else if ("article".equals(type) ||
                        "video".equals(type) ||
                        "album".equals(type) ||
                        "paragraph".equals(type)) {
                    ApiFactory.getTaskAPI().submitArticleCommentReplyImg(topicId, topic, "image", adapter.getImgList().get(i), adapter.getImgList().get(i), width, height, length, commentId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<BubbleCommentResp>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (activity != null)
                                        ToastUtil.warning(activity, "回复发送失败，请重试").show();
                                }

                                @Override
                                public void onNext(BubbleCommentResp baseResult) {
                                    if (baseResult.isSuccess()) {
                                        BubbleCommentResp.NewObjBean new_obj = baseResult.getNew_obj();
                                        setEventData(new_obj);
                                    }
                                }
                            });
                }
            }
        } else {
            if ("bubble".equals(type)) {
                // Text replies pass "" as the third argument, where the media calls pass "video"
                // or "image".
                ApiFactory.getTaskAPI().submitBubbleCommentReplyText(topicId, topic, "", commentId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BubbleCommentResp>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                if (activity != null)
                                    ToastUtil.warning(activity, "回复发送失败，请重试").show();
                            }

                            @Override
                            public void onNext(BubbleCommentResp baseResult) {
                                if (baseResult.isSuccess()) {
                                    BubbleCommentResp.NewObjBean new_obj = baseResult.getNew_obj();
                                    setEventData(new_obj);
                                }
                            }
                        });
            } else if ("article".equals(type) ||
                    "video".equals(type) ||
                    "album".equals(type) ||
                    "paragraph".equals(type)) {
                ApiFactory.getTaskAPI().submitArticleCommentReplyText(topicId, topic, "", commentId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BubbleCommentResp>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                if (activity != null)
                                    ToastUtil.warning(activity, "回复发送失败，请重试").show();
                            }

                            @Override
                            public void onNext(BubbleCommentResp baseResult) {
                                if (baseResult.isSuccess()) {
                                    BubbleCommentResp.NewObjBean new_obj = baseResult.getNew_obj();
                                    setEventData(new_obj);
                                }
                            }
                        });
            }
        }

        // Dismisses right after the requests are subscribed, without waiting for them. The results
        // arrive later in the Subscribers on the main thread, where only a successful response
        // posts an event and a failure shows a toast through the captured activity.
        this.dismiss();
    }

    /**
     * Converts the server's new reply into a ListBean marked "reply" and posts it. Digest data is
     * copied only when files is "image" or "video", and the event id is the commentId that was
     * replied to, so listeners can attach the reply under it. Because the event object is shared,
     * each image reply posts the same instance carrying the latest data.
     */
    private void setEventData(BubbleCommentResp.NewObjBean new_obj) {
        commentAddEvent.setCommentOrReply("reply");
        ListBean listBean = new ListBean();
        listBean.setFiles(new_obj.getFiles());
        listBean.setContext(new_obj.getContext());
        listBean.setId(new_obj.getId());
        listBean.setTime(new_obj.getTime());
        if ("image".equals(new_obj.getFiles()) || "video".equals(new_obj.getFiles())) {
            ListBean.DigestBeanX digestBeanX = new ListBean.DigestBeanX();
            digestBeanX.setCover(new_obj.getDigest().getCover());
            digestBeanX.setResource(new_obj.getDigest().getResource());
            listBean.setDigest(digestBeanX);
        }
        ListBean.UserBeanX userBeanX = new ListBean.UserBeanX();
        userBeanX.setNickname(new_obj.getUser().getNickname());
        userBeanX.setPortrait(new_obj.getUser().getPortrait());
        listBean.setUser(userBeanX);
        commentAddEvent.setCommentNun(count+1);
        commentAddEvent.setId(commentId);
        commentAddEvent.setListBean(listBean);
        EventBus.getDefault().post(commentAddEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoSelectEvent(VideoSingleSelectedEvent event) {
        // This runs before the type filter, so any VideoSingleSelectedEvent puts videoItem back
        // into an empty container.
        if (containerVideo.getChildCount() == 0)
            containerVideo.addView(videoItem);
        if ("BubbleReplyReplyFragment".equals(event.getType())) {
            // mImageItem must be set first, because getCoverImg and uploadVideo both read it.
            mImageItem = event.getImageItem();
            videoItem.setVisibility(View.VISIBLE);
            getCoverImg();
            videoView.setUp(event.getImageItem().getPath(), "", Jzvd.SCREEN_WINDOW_NORMAL);
            durationText.setText(event.getImageItem().getVideo_durationStr());
            uploadVideo(event.getImageItem());
        }
    }

    @SneakyThrows
    public void getCoverImg() {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(mImageItem.getPath()); // 根据视频地址来创建
        Bitmap bitmap = mmr.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC); // 取帧 （时间，模式参数），时间以微秒为单位，传递一个负数将返回一个任意一帧(通常是默认帧) 模式参数允许用户选择最接近给定时间的帧
        String coverPath = AppContext.getTmpFolderPath() + "videothumb.png";
        if (BitmapUtil.writeToFile(bitmap, coverPath)) {
            GlideApp.with(this)
                    .asBitmap()
                    .load(coverPath)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .centerCrop()
                    .placeholder(R.drawable.ic_placeholder_small)
                    .into(videoView.thumbImageView);
        } else {
            GlideApp.with(this)
                    .asBitmap().load((String) null)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .centerCrop()
                    .placeholder(R.drawable.ic_placeholder_small)
                    .into(videoView.thumbImageView);
        }
        // The retriever holds native resources until it is released.
        mmr.release();
    }

    /**
     * Runs on the main thread and adds the picked images to the grid through dealAddImg, only for
     * events tagged with this fragment's name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImgSelectEvent(BubbleImageMultiSelectedEvent event) {
        if ("BubbleReplyReplyFragment".equals(event.getType())) {
            ArrayList<ImageItem> imgs = event.getImageItems();
            adapter.addData(dealAddImg(imgs));
        }
    }

    /**
     * Removes the ADD tile directly from the adapter's live data list, wraps each picked image as
     * a NORMAL item, and adds an ADD tile back only when the total is below 1. For example, data
     * [ADD] with one image becomes data [] plus [NORMAL], and 0 + 1 is not below 1, so no add tile
     * remains. With no images, 0 + 0 < 1 restores the ADD tile.
     */
    private List<BubbleImgListItem> dealAddImg(ArrayList<ImageItem> imgs) {
        List<BubbleImgListItem> items = new ArrayList<>();
        List<BubbleImgListItem> data = adapter.getData();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getItemType() == BubbleImgListItem.ADD) {
                    data.remove(i);
                }
            }
        }

        if (imgs.size() > 0) {
            for (int i = 0; i < imgs.size(); i++) {
                BubbleImgListItem item = new BubbleImgListItem(BubbleImgListItem.NORMAL, imgs.get(i));
                items.add(item);
            }
        }
        if (data.size() + imgs.size() < 1) {
            BubbleImgListItem item = new BubbleImgListItem(BubbleImgListItem.ADD, new ImageItem());
            items.add(item);
        }
        return items;
    }

    /**
     * Message codes that the OSS callbacks send to mHandler.
     */
    private static final int UPDATE_PROGRESS = 1;
    private static final int UPLOAD_SUCCESS = 2;
    private static final int UPLOAD_FAIL = 3;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // ButterKnife's unbind in onDestroy nulls the bound views, so messages that arrive
            // after that are dropped here.
            if (progressbar == null)
                return;
            if (msg.what == UPDATE_PROGRESS) {
                resetUploadButton.setVisibility(View.GONE);
                tipsText.setText("正在上传中，请稍候...");
                // Progress is a whole percent, 0 to 100, computed in onProgress.
                int process = msg.getData().getInt("process");
                progressbar.setProgress(process);
            }
            if (msg.what == UPLOAD_SUCCESS) {
                progressbar.setVisibility(View.GONE);
                resetUploadButton.setVisibility(View.GONE);
                removeImg.setVisibility(View.VISIBLE);
                tipsText.setText("视频已上传完成，可以发布啦.");
                ViewUtil.showMessage(2, "视频已经上传完成，可以发布啦");
            }
            if (msg.what == UPLOAD_FAIL) {
                progressbar.setVisibility(View.GONE);
                resetUploadButton.setVisibility(View.VISIBLE);
                tipsText.setText("视频上传失败，请重试");
            }
        }

    };

    /**
     * Hides the remove button until the upload succeeds, then uploads under "bubble/comment" plus
     * the date and a generated name that keeps the original suffix. For example, "clip.mp4" gives
     * suffix "mp4"; a name with no dot gives lastIndexOf -1 + 1 = 0, so the whole name "clip"
     * becomes the suffix.
     */
    @SneakyThrows
    private void uploadVideo(ImageItem imageItem) {
        removeImg.setVisibility(View.GONE);
        File file = new File(imageItem.getPath());
        // This writes to the field rather than the parameter; both callers pass the same object.
        this.mImageItem.setVideo_length(file.length());
        String fileName = file.getName();
        String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
        fileName = Utils.imageName() + "." + suffix;
        String remote = "bubble/comment" + Utils.yyMMdd() + "/" + fileName;
        progressbar.setVisibility(View.VISIBLE);
        ossService.asyncPutImage(remote, file.getAbsolutePath(),
                new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize,
                                           long totalSize) {
                        Message message = mHandler.obtainMessage();
                        message.what = UPDATE_PROGRESS;
                        Bundle b = new Bundle();
                        // Example: 512 of 2048 bytes gives 0.25 × 100 = 25.
                        int process = (int) (((double) currentSize / totalSize) * 100);
                        b.putInt("process", process);
                        message.setData(b);
                        mHandler.sendMessage(message);
                    }
                }, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // The field is set on the OSS callback thread before the success message
                        // is posted, so publish() on the main thread sees the URL only once the
                        // upload has finished.
                        videoUrl = AppContext.CDN_SERVER + "/" + remote;
                        Message message = mHandler.obtainMessage();
                        message.what = UPLOAD_SUCCESS;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        Message message = mHandler.obtainMessage();
                        message.what = UPLOAD_FAIL;
                        mHandler.sendMessage(message);
                    }
                });

        // Extracts the cover frame again and hands it to saveBitmapFile; that upload runs at the
        // same time as the video upload.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(imageItem.getPath());
        Bitmap bitmap = mmr.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        saveBitmapFile(bitmap);
        mmr.release();
    }

    /**
     * Writes the frame to videothumb.png, the file getCoverImg also uses, and uploads it under a
     * generated ".jpg" name with no progress callback. Only success changes thumb, and failure is
     * ignored.
     */
    public void saveBitmapFile(Bitmap bitmap) {
        String picOutFilePath = AppContext.getTmpFolderPath() + "videothumb.png";
        if (BitmapUtil.writeToFile(bitmap, picOutFilePath)) {
            String fileName = Utils.imageName() + ".jpg";
            String remote = "bubble/comment" + Utils.yyMMdd() + "/" + fileName;
            File file = new File(picOutFilePath);
            ossService.asyncPutImage(remote, file.getAbsolutePath(), null, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    thumb = AppContext.CDN_SERVER + "/" + remote;
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                }
            });
        }
    }

    /**
     * The type parameter shadows the field of the same name. Confirming "video" clears the image
     * list and files, resets the grid to the ADD tile and opens the video picker. Confirming "img"
     * clears videoUrl, empties and hides the video container and shows the image grid without
     * opening the picker; cancelling leaves everything unchanged.
     */
    private void showAlertDialog(String type ) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("温馨提示");
        if ("video".equals(type)) {
            builder.setMessage("如果需要上传视频，已经上传的图片将被删除，是否继续？");
        } else if ("img".equals(type)) {
            builder.setMessage("如果需要上传图片，已经上传的视频将被删除，是否继续？");
        }
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if ("video".equals(type)) {
                    adapter.setList(new ArrayList<>());
                    containerImg.setVisibility(View.GONE);
                    adapter.setNewData(dealEmptyImg());
                    adapter.removeAllImgFile();
                    containerVideo.setVisibility(View.VISIBLE);
                    VideoGridActivity.start(getActivity(), false, "BubbleReplyReplyFragment");
                } else if ("img".equals(type)) {
                    videoUrl = null;
                    containerImg.setVisibility(View.VISIBLE);
                    containerVideo.setVisibility(View.GONE);
                    containerVideo.removeAllViews();
                    removeFile(videoId);
                }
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
     * Requests server-side removal of the file by id; every callback is empty, so both the result
     * and any error are ignored.
     */
    private void removeFile(String videoId) {
        ApiFactory.getTaskAPI().removeFile(videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseResult baseResult) {

                    }
                });
    }

    /**
     * Unbinding first nulls the views that mHandler checks, and unregistering stops selection
     * events from reaching a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        if (unbinder != null)
            unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
