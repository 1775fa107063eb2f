/*
 * Shows a bottom sheet dialog where the user writes a comment on a bubble or an article-like item,
 * attaches either one image or one video, and publishes it through the task API. Picked media
 * comes back as EventBus events from the image and video grid screens, filtered by the TAG type
 * string. A chosen video is uploaded to OSS at once, with progress and outcome passed to the views
 * through mHandler, while its first frame is uploaded separately as the cover. publish() picks
 * video, image or text submission from which container is visible and whether videoUrl is set, and
 * turns each successful response into a CommentAddEvent posted on EventBus. ossService is built on
 * a background thread and stays null until that task finishes.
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
import android.widget.EditText;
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
import com.obvotix.egghome.widget.VideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lombok.SneakyThrows;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @功能描述:泡泡写评论
 */
public class BubbleReplyFragment extends DialogFragment {
    /**
     * Passed as the type string to ImageGridActivity and VideoGridActivity and compared in both
     * event handlers, so only selections started from this fragment are acted on.
     */
    private static final String TAG = "BubbleReplyFragment";
    private Unbinder unbinder;

    @BindView(R.id.tips_text)
    TextView tipsText;
    @BindView(R.id.container_img)
    RecyclerView containerImg;
    @BindView(R.id.et_topic)
    EditText etTopic;
    @BindView(R.id.bt_at)
    ImageView btAt;
    @BindView(R.id.bt_img)
    ImageView btImg;
    @BindView(R.id.bt_video)
    ImageView btVideo;
    @BindView(R.id.bt_publish)
    TextView btPublish;
    @BindView(R.id.videoView)
    VideoPlayer videoView;
    @BindView(R.id.video_item)
    RelativeLayout videoItem;
    @BindView(R.id.duration_text)
    TextView durationText;
    @BindView(R.id.removeImg)
    ImageView removeImg;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.resetUploadButton)
    Button resetUploadButton;
    @BindView(R.id.container_video)
    FrameLayout containerVideo;

    List<ImageItem> list = new ArrayList<>();
    /**
     * Filled in publish() from the trimmed text field and sent as the comment body in every submit
     * call.
     */
    String topic = "";
    BubbleImgAlbumCommentAdapter adapter;

    /**
     * Message codes for mHandler: progress updates, finished video upload and failed video upload.
     */
    private static final int UPDATE_PROGRESS = 1;
    private static final int UPLOAD_SUCCESS = 2;
    private static final int UPLOAD_FAIL = 3;
    /**
     * The video last picked; publish() reads its width, height, length and duration, and the retry
     * button uploads it again.
     */
    private ImageItem mImageItem;
    /**
     * CDN URL of the uploaded video cover, sent as the thumbnail of a video comment.
     */
    private String thumb;
    private String videoUrl;
    OssService ossService;
    /**
     * Replaced by the "bubbleId" argument in onCreateView; keeps "-1" only when the fragment has
     * no arguments bundle.
     */
    private String topicId = "-1";
    private String videoId;
    /**
     * Chooses the endpoint family: "bubble" uses the bubble submit calls; "article", "video",
     * "album" and "paragraph" use the article calls. For any other value publish() sends no
     * request but still closes the dialog.
     */
    private String type;
    /**
     * Comment count passed in by the caller; the posted event carries count + 1, so a count of 4
     * is reported as 5.
     */
    private int count;

    /**
     * 评论内容上传事件
     */
    CommentAddEvent commentAddEvent;

    /**
     * The three arguments stored here are read back in onCreateView, so they survive the fragment
     * being recreated from its saved arguments.
     */
    public static BubbleReplyFragment newInstance(String bubbleId, String type, int count) {
        BubbleReplyFragment dialog = new BubbleReplyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bubbleId", bubbleId);
        bundle.putString("type", type);
        bundle.putInt("count", count);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Bound to the main looper so OSS callbacks can update views whatever thread they run on. The
     * progressbar null check drops messages that arrive after onDestroy, because unbinding in
     * onDestroy sets the bound views to null.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (progressbar == null) {
                return;
            }
            // The value is an integer percentage from 0 to 100 computed in the upload progress
            // callback.
            if (msg.what == UPDATE_PROGRESS) {
                resetUploadButton.setVisibility(View.GONE);
                tipsText.setText("正在上传中，请稍候...");
                //上传进度
                int process = msg.getData().getInt("process");
                progressbar.setProgress(process);
            }

            // Shows the remove button only once the upload has succeeded, so a video can be
            // removed only after it reached the server.
            if (msg.what == UPLOAD_SUCCESS) {
                progressbar.setVisibility(View.GONE);
                resetUploadButton.setVisibility(View.GONE);
                removeImg.setVisibility(View.VISIBLE);
                tipsText.setText("视频已上传完成，可以发布啦.");
                ViewUtil.showMessage(2, "视频已经上传完成，可以发布啦");
            }
            // Shows the retry button, whose click runs uploadVideo(mImageItem) again.
            if (msg.what == UPLOAD_FAIL) {
                progressbar.setVisibility(View.GONE);
                resetUploadButton.setVisibility(View.VISIBLE);
                tipsText.setText("视频上传失败，请重试");
            }
        }
    };

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view returned by onCreateView is what DialogFragment places into this dialog; this
        // method sets the style, the title-less window, outside-touch cancelling and the window
        // layout.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.fragment_reply_bbble);
        //这里的设置可以放到Style里面
        Window window = dialog.getWindow();
        if (window != null) {
            // Pins the dialog to the bottom edge at full screen width and dims the content behind
            // it by half.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.alpha = 1f;
            //背景变暗程度
            lp.dimAmount = 0.5f;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate until onDestroy, so selection events posted while a picker
        // screen covers this dialog still arrive; the isRegistered check avoids EventBus refusing
        // a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reply_bbble, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Without arguments the defaults stay: topicId "-1", type null and count 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            topicId = bundle.getString("bubbleId");
            type = bundle.getString("type");
            count = bundle.getInt("count");
        }
        // Needs the views bound just above, because initData sets their visibility and builds the
        // adapter around containerImg.
        initData();
        return view;
    }


    /**
     * Starts with both media areas hidden, so publish() treats an untouched dialog as text only;
     * the grid has one column and begins with a single ADD tile.
     */
    private void initData() {
        //移除视频按钮
        removeImg.setVisibility(View.GONE);
        //配图
        containerImg.setVisibility(View.GONE);
        //视频
        containerVideo.setVisibility(View.GONE);
        initOssService();
        containerImg.setLayoutManager(new GridLayoutManagerFixed(getActivity(), 1));
        //图片类型
        containerImg.setAdapter(adapter = new BubbleImgAlbumCommentAdapter(getActivity(), dealEmptyImg(), containerImg));
        initListener();
        commentAddEvent = new CommentAddEvent();
    }

    /**
     * 初始化OssService
     */
    @SuppressLint("StaticFieldLeak")
    private void initOssService() {
        // uploadVideo and saveBitmapFile call ossService, so they rely on this background task
        // having finished.
        new AsyncTask<Void, Void, OssService>() {
            @Override
            protected OssService doInBackground(Void... voids) {
                ossService = AliyunOssServiceFectory.initOSS(getActivity());
                return ossService;
            }
        }.execute();
    }

    /**
     * 处理空img
     */
    private List<BubbleImgListItem> dealEmptyImg() {
        // A single ADD item wrapping an empty ImageItem; it is the tile the user taps to open the
        // image picker.
        List<BubbleImgListItem> items = new ArrayList<>();
        BubbleImgListItem imgListItem = new BubbleImgListItem(BubbleImgListItem.ADD, new ImageItem());
        items.add(imgListItem);
        return items;
    }


    private void initListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the ADD tile opens the picker; tapping a picked image does nothing here.
                // The current item count is passed to the picker.
                BubbleImgListItem bubbleImgListItem = (BubbleImgListItem) adapter.getItem(position);
                if (bubbleImgListItem.getItemType() == BubbleImgListItem.ADD) {
                    ImageGridActivity.start(getActivity(), false, TAG, adapter.getData().size());
                }
            }
        });
    }

    @OnClick({R.id.bt_img, R.id.bt_video, R.id.bt_at, R.id.bt_publish, R.id.removeImg, R.id.resetUploadButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_img:
                // Images are allowed only while no video is set. A first item that is not ADD
                // means an image was already picked, which enforces the one-image limit; in both
                // cases the image area is shown and the video area hidden.
                if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(videoId)) {
                    if (adapter.getData().size() > 0 &&
                            adapter.getData().get(0).getItemType() != BubbleImgListItem.ADD) {
                        ToastUtil.info(getActivity(), "只能添加一张图片").show();
                    } else {
                        ImageGridActivity.start(getActivity(), false, TAG, adapter.getData().size());
                    }
                    containerImg.setVisibility(View.VISIBLE);
                    containerVideo.setVisibility(View.GONE);
                } else {
                    showAlertDialog("img");
                }

                break;
            case R.id.bt_video:
                // The return value of isUploadCompleted() is not used here. If the adapter holds
                // images, or list is not empty, the user must confirm before the images are
                // discarded for a video.
                adapter.isUploadCompleted();
                if (adapter.getImgList().size() > 0 || list.size() > 0) {
                    showAlertDialog("video");
                } else {
                    containerImg.setVisibility(View.GONE);
                    containerVideo.setVisibility(View.VISIBLE);
                    VideoGridActivity.start(getActivity(), false, TAG);
                }
                break;
            case R.id.bt_at:
                // Inserts a mention marker: empty text becomes "@", while "hi" becomes "hi @".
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
                // Emptying the container also detaches videoItem, which onVideoSelectEvent adds
                // back on the next pick. Clearing videoUrl makes publish() leave the video branch.
                containerVideo.removeAllViews();
                containerVideo.setVisibility(View.GONE);
                //移除已上传的视频文件
                videoUrl = null;
                videoId = "";
                removeFile(videoId);
                break;
            case R.id.resetUploadButton:
                // Restores the uploading state in the views before retrying the upload of the same
                // video.
                resetUploadButton.setVisibility(View.GONE);
                tipsText.setText("正在上传中，请稍候...");
                progressbar.setVisibility(View.VISIBLE);
                uploadVideo(mImageItem);
                break;
        }
    }

    /*
    * 泡泡评论和文章评论，接口分开处理
    * */
    private void publish() {
        // Captured before the requests start because the dialog is dismissed right after they are
        // sent; the subscribers use this reference and check it for null.
        final FragmentActivity activity = getActivity();

        //用来判断上传的内容，是视频还是图片。
        if (containerImg.getVisibility() == View.VISIBLE) {
            //如果是图片类型添加是否上传完成的判断
            if (!adapter.isUploadCompleted()) {
                ToastUtil.warning(getActivity(), "图片尚未上传完成，请稍候发布！").show();
                return;
            }
        } else if (containerVideo.getVisibility() == View.VISIBLE) {
            //如果是视频类型添加是否上传完成的判断
            if (videoUrl == null) {
                ToastUtil.warning(getActivity(), "视频尚未上传完成，请稍候发布！").show();
                return;
            }
        } else {
            //默认Null
            videoUrl = null;
            adapter.setList(new ArrayList<String>());
        }

        if (etTopic.getText() != null) {
            topic = etTopic.getText().toString().trim();
        }

        // The checks run in a fixed order: video first, then images, then text only, so a set
        // videoUrl wins over any images still in the adapter.
        if (videoUrl != null) { //视频
            if ("bubble".equals(type)) { //该参数泡泡和文章不同，所以需要依据不同参数区分
                // Dimensions and duration are cast to int for the request; the length is the file
                // size stored by uploadVideo.
                ApiFactory.getTaskAPI().submitBubbleCommentVideo(topicId, topic, "video", thumb, videoUrl, (int) mImageItem.getVideo_width(), (int) mImageItem.getVideo_height(), mImageItem.getVideo_length(), (int) mImageItem.getVideo_duration())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BubbleCommentResp>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (activity != null)
                                    ToastUtil.warning(activity, "评论发送失败，请重试").show();
                            }

                            @Override
                            public void onNext(BubbleCommentResp baseResult) {
                                if (baseResult.isSuccess()) {
                                    BubbleCommentResp.NewObjBean new_obj = baseResult.getNew_obj();
                                    setEventData(new_obj, type);
                                }
                            }
                        });
            } else if ("article".equals(type)
                    || "video".equals(type) ||
                    "album".equals(type) ||
                    "paragraph".equals(type)) {
                ApiFactory.getTaskAPI().submitArticleCommentVideo(topicId, topic, "video", thumb, videoUrl, (int) mImageItem.getVideo_width(), (int) mImageItem.getVideo_height(), mImageItem.getVideo_length(), (int) mImageItem.getVideo_duration())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BubbleCommentResp>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (activity != null)
                                    ToastUtil.warning(activity, "评论发送失败，请重试").show();
                            }

                            @Override
                            public void onNext(BubbleCommentResp baseResult) {
                                if (baseResult.isSuccess()) {
                                    BubbleCommentResp.NewObjBean new_obj = baseResult.getNew_obj();
                                    setEventData(new_obj, type);
                                }
                            }
                        });
            }

        } else if (adapter.getImgList().size() > 0) { //多张图片
            // Each image becomes its own comment request. The local path comes from the adapter
            // item at the same index as the uploaded entry in getImgList().
            for (int i = 0; i < adapter.getImgList().size(); i++) {
                String path = adapter.getData().get(i).getImageItem().getPath();
                // inJustDecodeBounds makes decodeFile read only the image size into outWidth and
                // outHeight without loading pixels.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                int width = options.outWidth;
                int height = options.outHeight;
                // The full bitmap is re-encoded into a temporary file only to measure its byte
                // size; imgSize stays 0 if writing fails.
                String picOutFilePath = AppContext.getTmpFolderPath() + "imgThumbComment.png";
                long imgSize = 0;
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (BitmapUtil.writeToFile(bitmap, picOutFilePath)) {
                    File file = new File(picOutFilePath);
                    imgSize = file.length();
                }
                if ("bubble".equals(type)) {
                    ApiFactory.getTaskAPI().submitBubbleCommentImg(topicId, topic, "image", adapter.getImgList().get(i), adapter.getImgList().get(i), width, height, imgSize)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<BubbleCommentResp>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (activity != null)
                                        ToastUtil.warning(activity, "评论发送失败，请重试").show();
                                }

                                @Override
                                public void onNext(BubbleCommentResp baseResult) {
                                    if (baseResult.isSuccess()) {
                                        BubbleCommentResp.NewObjBean new_obj = baseResult.getNew_obj();
                                        setEventData(new_obj, type);
                                    }
                                }
                            });
                } else if ("article".equals(type) ||
                        "video".equals(type) ||
                        "album".equals(type) ||
                        "paragraph".equals(type)) {
                    ApiFactory.getTaskAPI().submitArticleCommentImg(topicId, topic, "image", adapter.getImgList().get(i), adapter.getImgList().get(i), width, height, imgSize)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<BubbleCommentResp>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (activity != null)
                                        ToastUtil.warning(activity, "评论发送失败，请重试").show();
                                }

                                @Override
                                public void onNext(BubbleCommentResp baseResult) {
                                    if (baseResult.isSuccess()) {
                                        BubbleCommentResp.NewObjBean new_obj = baseResult.getNew_obj();
                                        setEventData(new_obj, type);
                                    }
                                }
                            });
                }
            }
        } else {
            // Text-only comment: the files argument is an empty string.
            if ("bubble".equals(type)) {
                ApiFactory.getTaskAPI().submitBubbleCommentText(topicId, topic, "")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BubbleCommentResp>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (activity != null)
                                    ToastUtil.warning(activity, "评论发送失败，请重试").show();
                            }

                            @Override
                            public void onNext(BubbleCommentResp baseResult) {
                                if (baseResult.isSuccess()) {
                                    BubbleCommentResp.NewObjBean new_obj = baseResult.getNew_obj();
                                    setEventData(new_obj, type);
                                }
                            }
                        });
            } else if ("article".equals(type) ||
                    "video".equals(type) ||
                    "album".equals(type) ||
                    "paragraph".equals(type)) {
                ApiFactory.getTaskAPI().submitArticleCommentText(topicId, topic, "")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BubbleCommentResp>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (activity != null)
                                    ToastUtil.warning(activity, "评论发送失败，请重试").show();
                            }

                            @Override
                            public void onNext(BubbleCommentResp baseResult) {
                                if (baseResult.isSuccess()) {
                                    BubbleCommentResp.NewObjBean new_obj = baseResult.getNew_obj();
                                    setEventData(new_obj, type);
                                }
                            }
                        });
            }
        }
        // Runs as soon as the requests are subscribed, without waiting for replies; replies are
        // handled by the subscribers, which post the event through setEventData.
        dismiss();
    }

    /**
     * Copies the server's new comment into a ListBean and posts it in the single commentAddEvent
     * instance, so several image responses post the same object each time with new contents.
     */
    private void setEventData(BubbleCommentResp.NewObjBean new_obj, String type) {
        commentAddEvent.setCommentOrReply("comment");
        ListBean listBean = new ListBean();
        listBean.setFiles(new_obj.getFiles());
        listBean.setContext(new_obj.getContext());
        listBean.setId(new_obj.getId());
        listBean.setTime(new_obj.getTime());
        // Digest data (cover and resource) is copied only for bubble comments whose files value is
        // "image" or "video".
        if ("bubble".equals(type) && ("image".equals(new_obj.getFiles()) || ("video".equals(new_obj.getFiles())))) {
            ListBean.DigestBeanX digestBeanX = new ListBean.DigestBeanX();
            digestBeanX.setCover(new_obj.getDigest().getCover());
            digestBeanX.setResource(new_obj.getDigest().getResource());
            listBean.setDigest(digestBeanX);
        }
        ListBean.UserBeanX userBeanX = new ListBean.UserBeanX();
        userBeanX.setNickname(new_obj.getUser().getNickname());
        userBeanX.setPortrait(new_obj.getUser().getPortrait());
        listBean.setUser(userBeanX);
        commentAddEvent.setListBean(listBean);
        commentAddEvent.setCommentNun(count + 1);
        commentAddEvent.setType(type);
        commentAddEvent.setId(topicId);
        EventBus.getDefault().post(commentAddEvent);
    }

    /**
     * Delivered on the main thread. videoItem is added back when an earlier removal emptied the
     * container, so the player view is present before it is set up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoSelectEvent(VideoSingleSelectedEvent event) {
        if (containerVideo.getChildCount() == 0) {
            containerVideo.addView(videoItem);
        }
        if (TAG.equals(event.getType())) {
            // mImageItem must be set first: getCoverImg and uploadVideo both read it.
            mImageItem = event.getImageItem();
            videoItem.setVisibility(View.VISIBLE);
            getCoverImg();
            videoView.setUp(event.getImageItem().getPath(), "", Jzvd.SCREEN_WINDOW_NORMAL);
            durationText.setText(event.getImageItem().getVideo_durationStr());
            //上传视频到服务器
            uploadVideo(event.getImageItem());
        }
    }

    //    获取视频首帧
    @SneakyThrows
    public void getCoverImg() {
        // Takes the sync frame closest to 1 microsecond, the first frame, writes it to
        // videothumb.png and shows it in the player thumbnail. If writing fails Glide gets a null
        // model and only the placeholder shows.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(mImageItem.getPath());
        Bitmap bitmap = mmr.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        String picOutFilePath = AppContext.getTmpFolderPath() + "videothumb.png";
        if (BitmapUtil.writeToFile(bitmap, picOutFilePath)) {
            GlideApp.with(this)
                    .asBitmap()
                    .load(picOutFilePath)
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
        mmr.release();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImgSelectEvent(BubbleImageMultiSelectedEvent event) {
        // Ignores selections started by other screens; the picked images are converted and
        // appended to the adapter.
        if (TAG.equals(event.getType())) {
            ArrayList<ImageItem> imgs = event.getImageItems();
            adapter.addData(dealAddImg(imgs));
        }
    }

    /**
     * Removes the ADD tile from the adapter's own list, then wraps each picked image as a NORMAL
     * item. An ADD tile is returned again only when both counts are zero; for example data [ADD]
     * plus one image leaves data empty, 0 + 1 is not below 1, and the result is one NORMAL item.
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
                BubbleImgListItem imgListItem = new BubbleImgListItem(BubbleImgListItem.NORMAL, imgs.get(i));
                items.add(imgListItem);
            }
        }
        if (data.size() + imgs.size() < 1) {
            BubbleImgListItem imgListItem = new BubbleImgListItem(BubbleImgListItem.ADD, new ImageItem());
            items.add(imgListItem);
        }
        return items;
    }

    /**
     * 上传本地视频到阿里云
     */
    @SneakyThrows
    private void uploadVideo(final ImageItem imageItem) {
        // The remove button stays hidden until the upload succeeds. The file size is stored on
        // mImageItem, which publish() sends; both callers pass that same item.
        removeImg.setVisibility(View.GONE);
        final File file = new File(imageItem.getPath());
        this.mImageItem.setVideo_length(file.length());
        //截取文件后缀名
        String fileName = file.getName();
        // Keeps the text after the last dot, so "clip.mp4" gives "mp4"; a name with no dot gives
        // index 0 and the whole name becomes the suffix.
        String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
        //拼接截取后缀名的文件名
        fileName = Utils.imageName() + "." + suffix;
        // The object key is "bubble/comment" followed directly by the Utils.yyMMdd() string, a
        // slash and the generated file name.
        final String remote = "bubble/comment" + Utils.yyMMdd() + "/" + fileName;
        progressbar.setVisibility(View.VISIBLE);
        //上传文件
        ossService.asyncPutImage(remote, file.getAbsolutePath(), new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Message message = mHandler.obtainMessage();
                message.what = UPDATE_PROGRESS;
                Bundle bundle = new Bundle();
                // Divides as double to avoid integer division: 5,242,880 of 10,485,760 bytes gives
                // 0.5 × 100 = 50. A totalSize of 0 gives NaN, which the int cast turns into 0.
                int process = (int) (currentSize / (double) totalSize * 100);
                bundle.putInt("process", process);
                message.setData(bundle);
                mHandler.sendMessage(message);
            }
        }, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                //拿到上传成功的url
                // Publishing treats a non-null videoUrl as the mark that the video upload
                // finished. It is set here and cleared only when the video is removed or replaced
                // by images.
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
        // The first frame is extracted again and sent as the cover; this starts right after the
        // video upload is queued and runs alongside it.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(imageItem.getPath());
        Bitmap bitmap = mmr.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        saveBitmapFile(bitmap);
        mmr.release();
    }

    /**
     * 保存视频封面并上传
     */
    public void saveBitmapFile(Bitmap bitmap) {

        // Writes to the same videothumb.png that getCoverImg uses, then uploads it without a
        // progress callback.
        String picOutFilePath = AppContext.getTmpFolderPath() + "videothumb.png";
        if (BitmapUtil.writeToFile(bitmap, picOutFilePath)) {
            //拼接文件名
            String fileName = Utils.imageName() + ".jpg";
            final String remote = "bubble/comment" + Utils.yyMMdd() + "/" + fileName;
            final File file = new File(picOutFilePath);
            ossService.asyncPutImage(remote, file.getAbsolutePath(),
                    null,
                    new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            //拿到上传成功的url
                            // The cover upload runs on its own and nothing waits for it, so a
                            // video comment can be sent before thumb is set.
                            thumb = AppContext.CDN_SERVER + "/" + remote;
                        }

                        // A failed cover upload leaves thumb at whatever value it had before.
                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        }
                    });
        }

    }

    /**
     * Asks before switching media kind. Confirming "video" clears the image list, resets the grid
     * to one ADD tile, removes the image files and opens the video picker; confirming "img" clears
     * videoUrl, empties and hides the video area and asks the server to remove videoId. Cancel
     * changes nothing.
     */
    private void showAlertDialog(final String type) {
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
                    adapter.setList(new ArrayList<String>());
                    containerImg.setVisibility(View.GONE);
                    adapter.setNewData(dealEmptyImg());
                    adapter.removeAllImgFile();
                    containerVideo.setVisibility(View.VISIBLE);
                    VideoGridActivity.start(getActivity(), false, TAG);
                } else if ("img".equals(type)) {
                    videoUrl = null;
                    containerImg.setVisibility(View.VISIBLE);
                    containerVideo.setVisibility(View.GONE);
                    containerVideo.removeAllViews();
                    //移除已上传的视频文件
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
     * Sends the removal request and ignores the result: all three callbacks are empty, so errors
     * are swallowed.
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

    @Override
    public void onDestroy() {
        // Unbinding sets the bound views to null, which mHandler checks before touching them;
        // unregistering stops EventBus from delivering to this destroyed fragment.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
