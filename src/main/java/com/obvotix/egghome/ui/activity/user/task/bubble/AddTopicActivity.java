/*
 * Composes a post made of text, an optional topic tag, the device location and either up to six
 * images or one video, keeping it as a server-side draft until it is published through the
 * presenter. On setup it registers for EventBus, builds the OSS client on a worker thread,
 * requests a one-shot location fix and asks the presenter for any saved draft, which showDriftResp
 * restores. Picker screens hand back their selections as EventBus events. A picked video is
 * uploaded to OSS together with a cover frame, and sendVideoRecord reports it to the presenter
 * only once both uploads have finished. Publishing saves the draft with the publish flag set, so
 * showSaveDriftResp then calls submit, and showSubmitResult closes the screen on success.
 */
package com.obvotix.egghome.ui.activity.user.task.bubble;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.oss.AliyunOssServiceFectory;
import com.obvotix.egghome.api.oss.OssService;
import com.obvotix.egghome.api.presenter.user.task.bubble.AddTopicPresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.view.user.task.bubble.AddTopicView;
import com.obvotix.egghome.bean.ImageItem;
import com.obvotix.egghome.bean.bubble.BubbleImgListItem;
import com.obvotix.egghome.bean.bubble.BubbleUpLoadImgResp;
import com.obvotix.egghome.bean.bubble.BubbleUpLoadVideoResp;
import com.obvotix.egghome.bean.bubble.GetDriftResult;
import com.obvotix.egghome.bean.bubble.WarningBean;
import com.obvotix.egghome.ui.activity.user.setting.ImageGridActivity;
import com.obvotix.egghome.ui.adapter.task.bubble.BubbleImgAlbumAdapter;
import com.obvotix.egghome.ui.base.BaseMvpActivity;
import com.obvotix.egghome.ui.event.BubbleImageMultiSelectedEvent;
import com.obvotix.egghome.ui.event.VideoSingleSelectedEvent;
import com.obvotix.egghome.utils.BitmapUtil;
import com.obvotix.egghome.utils.DateUtil;
import com.obvotix.egghome.utils.PreferenceUtils;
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

/**
 * Implements AddTopicView, so the presenter answers each request through the matching show*
 * callback below.
 */
public class AddTopicActivity extends BaseMvpActivity<AddTopicPresenter> implements AddTopicView {


    private static final String TAG = "AddTopicActivity";
    @BindView(R.id.resetUploadButton)
    Button resetUploadButton;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.tips_text)
    TextView tipsText;
    @BindView(R.id.bt_img)
    ImageView btImg;
    @BindView(R.id.bt_video)
    ImageView btVideo;
    @BindView(R.id.bt_at)
    ImageView btAt;
    @BindView(R.id.et_topic)
    EditText etTopic;
    @BindView(R.id.container_video)
    FrameLayout containerVideo;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    private ImageItem mImageItem;
    @BindView(R.id.bt_publish)
    TextView btPublish;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.iv_off)
    ImageView ivOff;
    @BindView(R.id.removeImg)
    ImageView removeImg;
    @BindView(R.id.container_img)
    RecyclerView containerImg;
    @BindView(R.id.video_item)
    RelativeLayout videoItem;
    @BindView(R.id.duration_text)
    TextView durationText;
    @BindView(R.id.videoView)
    VideoPlayer videoView;

    /**
     * Request code used to open TopicListActivity for a result.
     */
    private final static int REQUEST_CODE = 10000;
    /**
     * Result code that TopicListActivity must return; a result carrying any other code, including
     * RESULT_OK, is ignored by onActivityResult.
     */
    private final static int RESULT_CODE = 10001;

    BubbleImgAlbumAdapter adapter;
    /**
     * Checked together with the adapter's image list to decide whether a video may be picked
     * without the confirm dialog.
     */
    List<ImageItem> list = new ArrayList<>();

    OssService ossService;
    /**
     * videoUrl is the CDN URL of the uploaded video, or the restored draft's video resource; while
     * it is null, publish() treats the video as not yet uploaded. thumb is the cover's CDN URL and
     * stays null if the cover upload fails.
     */
    private String videoUrl, thumb;
    private String videoId;
    /**
     * Object key of the latest cover upload; cover callbacks act only when their own key still
     * matches it, so a slower upload started for an earlier video cannot complete the current
     * join.
     */
    private String coverRemote;
    /**
     * Set once the cover step has ended, whether it succeeded or failed; sendVideoRecord waits on
     * it together with videoUrl.
     */
    private boolean coverDone;

    /**
     * Message codes posted from the OSS callbacks to mHandler, which applies them on the main
     * thread.
     */
    private static final int UPDATE_PROGRESS = 1;

    private static final int UPLOAD_SUCCESS = 2;

    private static final int UPLOAD_FAIL = 3;


    public static void start(Context context) {
        Intent intent = new Intent(context, AddTopicActivity.class);
        context.startActivity(intent);
    }

    /**
     * Only the topic picker's result is handled: topicId is taken even when the name is empty, and
     * the label changes only when a name is present.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_CODE) {
            if (requestCode == REQUEST_CODE) {
                topicId = data.getStringExtra("topicId");
                String topicName = data.getStringExtra("topicName");
                if (!TextUtils.isEmpty(topicName)) {

                    tv.setText("# " + topicName + " #");
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_topic;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

        float saveTimeMillis;
        // The stored value comes from showWarnningResp; the default 0 makes the check below pass
        // on first use, so the writing tips are always fetched once.
        saveTimeMillis = PreferenceUtils.getPrefFloat(this, "warning_time", (float) 0);
        long currentTimeMillis = System.currentTimeMillis();

        //距上次提示超过一天则重新获取写作提示
        if (currentTimeMillis - saveTimeMillis > 24 * 60 * 60 * 1000) {
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, so the tips are fetched again only when more
            // than one day has passed since the stored time.
            presenter.getWarnning();
        }

        // Both media containers start hidden; they become visible when the user picks media or
        // when a draft is restored.
        removeImg.setVisibility(View.GONE);
        containerImg.setVisibility(View.GONE);
        containerVideo.setVisibility(View.GONE);
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The OSS client is created asynchronously, so ossService stays null until the worker
        // thread has finished.
        initOssService();
        containerImg.setLayoutManager(new GridLayoutManagerFixed(this, 3));
        // The grid starts with an empty list; images are added by the picker event or by the draft
        // restore.
        containerImg.setAdapter(adapter = new BubbleImgAlbumAdapter(this, dealEmptyImg(), containerImg));
        initLocation();
        // Draft lookup; its result arrives in showDriftResp, which may overwrite the text, media
        // and topic.
        presenter.getDrift();
        initListener();
    }

    private void initListener() {
        // Tapping a grid cell opens the picker only for ADD cells; selected and draft images are
        // NORMAL cells. The picker receives the current item count.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BubbleImgListItem item = (BubbleImgListItem) adapter.getItem(position);
                // Only ADD items open the picker. Selected and draft images are added as NORMAL.
                if (item.getItemType() == BubbleImgListItem.ADD) {
                    BubbleImgAlbumAdapter.isRemove = false;
                    ImageGridActivity.start(AddTopicActivity.this, true, "AddTopicActivity", adapter.getData().size());
                }
            }
        });

    }
    private String district;
    private String city;
    private String location;


    /**
     * Requests a single high-accuracy fix with caching off. The result arrives asynchronously, so
     * the location fields stay null until it does, and any draft saved before then is sent with
     * null location values.
     */
    private void initLocation() {
        AMapLocationClient mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setLocationCacheEnable(false);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();

        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // An error code of 0 means a valid fix; on any other code the previous values,
                // possibly null, are kept. The province is stored in district.
                if (null != aMapLocation && aMapLocation.getErrorCode() == 0) {
                    AddTopicActivity.this.district = aMapLocation.getProvince();
                    AddTopicActivity.this.city = aMapLocation.getCity();
                    AddTopicActivity.this.location = aMapLocation.getAddress();//地址

                }
            }

        });
    }

    /**
     * The worker thread assigns the field itself; the returned value is not used by any completion
     * callback.
     */
    @SuppressLint("StaticFieldLeak")
    private void initOssService() {
        new AsyncTask<Void, Void, OssService>() {
            @Override
            protected OssService doInBackground(Void... voids) {
                ossService = AliyunOssServiceFectory.initOSS(AddTopicActivity.this);
                return ossService;
            }

        }.execute();

    }

    @OnClick({R.id.iv_off, R.id.tv, R.id.bt_video, R.id.bt_img, R.id.bt_at, R.id.bt_publish, R.id.removeImg, R.id.resetUploadButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_off:
                // Closing saves a draft with publish false, so showSaveDriftResp will not submit;
                // finish() runs at once without waiting for the save response.
                publish = false;
                saveDrift();
                finish();
                break;
            case R.id.tv:
                Intent intent = new Intent(this, TopicListActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.bt_video:

                adapter.isUploadCompleted();
                // A video may be picked directly only when no images are present; otherwise the
                // user must confirm that the images will be dropped.
                if (!(adapter.getImgList().size() > 0 || list.size() > 0)) {
                    containerImg.setVisibility(View.GONE);
                    containerVideo.setVisibility(View.VISIBLE);
                    VideoGridActivity.start(this, false, "AddTopicActivity");
                } else {
                    showAlertDialog("video");

                }
                break;
            case R.id.bt_img:

                // Images are allowed only when neither a video URL nor a video id is held;
                // otherwise a confirm dialog offers to drop the video.
                if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(videoId)) {
                    containerImg.setVisibility(View.VISIBLE);
                    containerVideo.setVisibility(View.GONE);

                    // Six cells is the limit, counted over every item in the adapter, including
                    // restored draft images.
                    if (adapter.getData().size() >= 6) {
                        ToastUtil.info(this, "最多选择6张图片").show();
                    } else {
                        BubbleImgAlbumAdapter.isRemove = false;
                        ImageGridActivity.start(this, true, "AddTopicActivity", adapter.getData().size());
                    }
                } else {
                    showAlertDialog("img");
                }
                break;
            case R.id.bt_at:
                // Inserts a mention marker, adding a separating space when text is already
                // present.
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
                // Detaches the player view and clears the video state; the server copy is removed
                // by id, and videoId becomes "" so the image check above passes.
                containerVideo.removeAllViews();
                containerVideo.setVisibility(View.GONE);
                videoUrl = null;
                presenter.removeFile(videoId);
                videoId = "";
                JzvdStd.releaseAllVideos();
                break;
            case R.id.resetUploadButton:
                // Retries the last picked video with the stored mImageItem and resets the progress
                // UI before the new callbacks arrive.
                resetUploadButton.setVisibility(View.GONE);
                tipsText.setText("正在上传中，请稍候...");
                progressbar.setVisibility(View.VISIBLE);

                uploadVideo(mImageItem);

            default:
                break;
        }

    }

    /**
     * Empty text is sent as ""; other text is trimmed, so whitespace-only text is also sent as "".
     */
    private void saveDrift() {
        if (TextUtils.isEmpty(etTopic.getText().toString())) {
            presenter.saveDrift(topicId, district, city, location, "");
        } else {
            presenter.saveDrift(topicId, district, city, location, etTopic.getText().toString().trim());

        }
    }

    /**
     * Read by showSaveDriftResp: true means the save was part of publishing and must be followed
     * by submit.
     */
    private boolean publish = false;

    /**
     * The visible container decides the post type. Images wait on the adapter's upload state, and
     * a video waits on videoUrl, which is set when the OSS upload succeeds or when a draft is
     * restored. With neither container visible the post is plain text, so any video URL and image
     * list are cleared before saving.
     */
    private void publish() {
        publish = true;
        if (containerImg.getVisibility() == View.VISIBLE) {
            if (!adapter.isUploadCompleted()) {
                ToastUtil.warning(this, "图片尚未上传完成，请稍候发布！").show();
            } else {
                saveDrift();
            }
        } else {
            if (containerVideo.getVisibility() == View.VISIBLE) {
                if (videoUrl == null) {
                    ToastUtil.warning(this, "视频尚未上传完成，请稍候发布！").show();
                } else {
                    saveDrift();
                }
            } else {

                videoUrl = null;
                adapter.setList(new ArrayList<>());
                saveDrift();
            }
        }
    }

    /**
     * "0" is the value used when no topic has been chosen; it is replaced by the topic picker or
     * by a restored draft.
     */
    private String topicId = "0";

    @Override
    public void showUpLoadImgResp(BubbleUpLoadImgResp result) {


    }

    @Override
    public void showUpLoadVideoResp(BubbleUpLoadVideoResp result) {

        // The draft is saved again once the server has recorded the video; if publish is already
        // true, this save's response also triggers submit.
        saveDrift();

    }

    @Override
    public void showSaveDriftResp(BaseResult result) {

        // submit is called whenever the publish flag is set, whatever the save result.
        if (publish) {
            presenter.submit();
        }
    }

    @Override
    public void showSubmitResult(BaseResult result) {
        // Only success closes the screen; on failure the server message is shown and the post
        // stays editable.
        if (result.isSuccess()) {
            ToastUtil.info(this, result.getMsg()).show();
            finish();
        } else {
            ToastUtil.warning(this, result.getMsg()).show();

        }

    }


    @Override
    public void showDriftResp(GetDriftResult result) {
        // An empty id means there is no draft, and the screen is left as set up.
        if (!TextUtils.isEmpty(result.getId())) {
            if (!TextUtils.isEmpty(result.getThought())) {
                etTopic.setText(result.getThought());
            }
            //如果恢复草稿
            if ("text".equals(result.getType())) {
                containerVideo.setVisibility(View.GONE);
                containerImg.setVisibility(View.GONE);
            } else if ("image".equals(result.getType())) {
                containerImg.setVisibility(View.VISIBLE);

                // Draft images replace the grid as NORMAL cells named "草稿", with each image's id
                // carried in the duration-string field.
                if (result.getImages() != null && result.getImages().size() > 0) {
                    adapter.setNewData(new ArrayList<>());
                    for (int i = 0; i < result.getImages().size(); i++) {
                        ImageItem item = new ImageItem();
                        item.setPath(result.getImages().get(i).getCover());
                        item.setName("草稿");
                        item.setVideo_durationStr(result.getImages().get(i).getId());
                        BubbleImgListItem itemNormal = new BubbleImgListItem(BubbleImgListItem.NORMAL, item);
                        adapter.addData(itemNormal);
                    }
                } else {
                    adapter.setNewData(dealEmptyImg());
                }

            } else if ("video".equals(result.getType())) {
                // Restoring a video sets both videoId and videoUrl, so publish() treats it as
                // already uploaded and the remove button works.
                containerVideo.setVisibility(View.VISIBLE);
                progressbar.setVisibility(View.GONE);
                videoItem.setVisibility(View.VISIBLE);
                videoView.setUp(result.getVideo().getResource(), "", Jzvd.SCREEN_WINDOW_NORMAL);
                GlideApp.with(this).
                        asBitmap().
                        load(result.getVideo().getCover())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .centerCrop()
                        .placeholder(R.drawable.ic_placeholder_big)
                        .into(videoView.thumbImageView);
                videoId = result.getVideo().getId();
                videoUrl = result.getVideo().getResource();
                removeImg.setVisibility(View.VISIBLE);

            }

            // The numeric topic id is converted to a string to match topicId.
            if (result.getTopic() != null) {
                tv.setText("# " + result.getTopic().getName() + " #");
                topicId = result.getTopic().getId() + "";
            }

        }
    }

    @Override
    public void showRemoveFileResp(BaseResult result) {

    }


    @Override
    public void showWarnningResp(WarningBean result) {

        // Stores the value from DateUtil.todayFirstDate(); setupViews compares it against the
        // current time to space out later fetches by one day.
        PreferenceUtils.setPrefFloat(this, "warning_time", DateUtil.todayFirstDate());
        WritingProtocolDialog protocolDialog = new WritingProtocolDialog();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        protocolDialog.setTextContext(result.getValue());
        protocolDialog.show(ft, "addTopicActivity");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoSelectEvent(VideoSingleSelectedEvent event) {
        // Removing the video or switching to images calls removeAllViews, which detaches
        // videoItem, so it is attached again before reuse.
        if (containerVideo.getChildCount() == 0) {
            containerVideo.addView(videoItem);
        }
        // Other screens post the same event type, so only events tagged for this screen are
        // handled.
        if ("AddTopicActivity".equals(event.getType())) {
            // mImageItem must be set first: getCoverImg reads its path, and uploadVideo writes the
            // file size into this field.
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
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(mImageItem.getPath());//设置文件路径（本地文件/网络文件）
        Bitmap bitmap = retriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);//通过时间（us为单位）获取帧
        String coverPath = AppContext.getTmpFolderPath() + "videothumb.png";

        if (BitmapUtil.writeToFile(bitmap, coverPath)) {
            GlideApp.with(this).
                    asBitmap().
                    load(coverPath)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .centerCrop()
                    .placeholder(R.drawable.ic_placeholder_small)
                    .into(videoView.thumbImageView);

        } else {
            GlideApp.with(this).
                    asBitmap().load((String) null)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .centerCrop()
                    .placeholder(R.drawable.ic_placeholder_small)
                    .into(videoView.thumbImageView);
        }

        retriever.release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImgSelectEvent(BubbleImageMultiSelectedEvent event) {
        // Picked images are appended as NORMAL cells after any existing ones.
        ArrayList<ImageItem> imgs = event.getImageItems();
        adapter.addData(dealAddImg(imgs));
        adapter.getData();
    }

    private List<BubbleImgListItem> dealAddImg(ArrayList<ImageItem> imgs) {
        List<BubbleImgListItem> items = new ArrayList<>();
        if (imgs.size() > 0) {
            for (int i = 0; i < imgs.size(); i++) {
                BubbleImgListItem item = new BubbleImgListItem(BubbleImgListItem.NORMAL, imgs.get(i));
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Returns a fresh empty list, so no ADD placeholder cell is inserted here.
     */
    private List<BubbleImgListItem> dealEmptyImg() {
        return new ArrayList<>();
    }


    /**
     * Starts the video and cover uploads in parallel after clearing the join state. The parameter
     * shadows the field: the file comes from the parameter, but its size is written to
     * this.mImageItem. Every shown caller passes the same object as the field.
     */
    @SneakyThrows
    private void uploadVideo(ImageItem mImageItem) {
        removeImg.setVisibility(View.GONE);
        // Uses the same monitor as sendVideoRecord, so a callback still running for an earlier
        // upload cannot interleave with this reset.
        synchronized (this) {
            videoUrl = null;
            thumb = null;
            coverRemote = null;
            coverDone = false;
        }
        File file = new File(mImageItem.getPath());

        this.mImageItem.setVideo_length(file.length());
        String fileName = file.getName();
        // Keeps the text after the last dot, so "clip.mp4" gives "mp4"; a name without a dot gives
        // lastIndexOf -1 + 1 = 0, which keeps the whole name.
        String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
        fileName = Utils.imageName() + "." + suffix;
        // The object key takes the form bubble/<yyMMdd>/<generated name>.<suffix>, and the same
        // key builds the CDN URL on success.
        final String remote = "bubble/" + Utils.yyMMdd() + "/" + fileName;

        progressbar.setVisibility(View.VISIBLE);

        ossService.asyncPutImage(remote, file.getAbsolutePath(), new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                // OSS callbacks run off the main thread, so UI updates go through mHandler.
                Message message = mHandler.obtainMessage();
                message.what = UPDATE_PROGRESS;
                Bundle b = new Bundle();
                // Percent uploaded: 3,000,000 of 12,000,000 bytes gives (3,000,000 / 12,000,000) *
                // 100 = 25.
                int process = (int) (((double) currentSize / (double) totalSize) * 100);
                b.putInt("process", process);
                message.setData(b);
                mHandler.sendMessage(message);


            }
        }, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String url = AppContext.CDN_SERVER + "/" + remote;
                // Records only the video URL; the presenter call happens when the cover step has
                // also finished.
                sendVideoRecord(url, null, false);


                Message message = mHandler.obtainMessage();
                message.what = UPLOAD_SUCCESS;
                mHandler.sendMessage(message);

                // The video record is sent once both this upload and the cover upload are done.


            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                Message message = mHandler.obtainMessage();
                message.what = UPLOAD_FAIL;
                mHandler.sendMessage(message);
            }
        });

        //获取指定时间视频帧
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(mImageItem.getPath());//设置文件路径（本地文件/网络文件）
        Bitmap bitmap = retriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);//通过时间（us为单位）获取帧
        saveBitmapFile(bitmap);

        retriever.release();

    }

    /**
     * Uploads the extracted frame as the cover. Every outcome ends in sendVideoRecord with
     * coverFinished true, so a failed write or upload never blocks the video record; only the
     * success path supplies a URL.
     */
    public void saveBitmapFile(Bitmap bitmap) {
        String picOutFilePath = AppContext.getTmpFolderPath() + "videothumb.png";
        if (BitmapUtil.writeToFile(bitmap, picOutFilePath)) {
            String fileName = Utils.imageName() + ".jpg";
            final String remote = "bubble/" + Utils.yyMMdd() + "/" + fileName;
            File file = new File(picOutFilePath);
            // No progress callback is given. On failure, thumb stays null.
            coverRemote = remote;
            ossService.asyncPutImage(remote, file.getAbsolutePath(), null, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    String imgUrl = AppContext.CDN_SERVER + "/" + remote;
                    if (remote.equals(coverRemote)) {
                        sendVideoRecord(null, imgUrl, true);
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    if (remote.equals(coverRemote)) {
                        sendVideoRecord(null, null, true);
                    }
                }
            });

        } else {
            sendVideoRecord(null, null, true);
        }

    }

    /**
     * Joins the video and cover uploads, and the presenter is called on the call where both are
     * done. Example: the video finishes first and sets videoUrl, but coverDone is false, so
     * nothing is sent; the cover then finishes, sets thumb and coverDone, and upLoadVideo runs
     * with both values.
     */
    private synchronized void sendVideoRecord(String url, String cover, boolean coverFinished) {
        if (url != null) videoUrl = url;
        if (cover != null) thumb = cover;
        if (coverFinished) coverDone = true;
        if (videoUrl != null && coverDone) {
            // Duration, width and height are cast to int; the length is the file size that
            // uploadVideo recorded.
            presenter.upLoadVideo(videoUrl, thumb, (int) mImageItem.getVideo_duration(), (int) mImageItem.getVideo_width(), (int) mImageItem.getVideo_height(), mImageItem.getVideo_length());
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {


            if (msg.what == UPDATE_PROGRESS) {
                // Progress messages also hide the retry button, which covers a retry that is under
                // way.
                resetUploadButton.setVisibility(View.GONE);
                tipsText.setText("正在上传中，请稍候...");
                int process = msg.getData().getInt("process");

                progressbar.setProgress(process);
            }
            if (msg.what == UPLOAD_SUCCESS) {
                progressbar.setVisibility(View.GONE);
                resetUploadButton.setVisibility(View.GONE);
                // On success the remove button reappears; uploadVideo hid it while the upload was
                // running.
                removeImg.setVisibility(View.VISIBLE);
                tipsText.setText("视频已上传完成，可以发布啦.");

                ViewUtil.showMessage(2, "视频已经上传完成，可以发布啦");

            }
            if (msg.what == UPLOAD_FAIL) {
                progressbar.setVisibility(View.GONE);
                // On failure the retry button is shown, and it uploads mImageItem again.
                resetUploadButton.setVisibility(View.VISIBLE);
                tipsText.setText("视频上传失败，请重试");

            }
        }
    };

    /**
     * Asks before switching media type: "video" drops the images and opens the video picker, "img"
     * drops the video and opens the image picker. Cancel changes nothing.
     */
    private void showAlertDialog(final String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("温馨提示");
        if ("video".equals(type)) {
            builder.setMessage("如果需要上传视频，已经上传的图片将被删除，是否继续？");
        } else if ("img".equals(type)) {
            builder.setMessage("如果需要上传图片，已经上传的视频将被删除，是否继续？");

        }

        //设置正面按钮按下的处理
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if ("video".equals(type)) {

                    // The adapter's list and grid data are both cleared and its uploaded image
                    // files removed before the video picker opens.
                    adapter.setList(new ArrayList<>());
                    containerImg.setVisibility(View.GONE);
                    adapter.setNewData(dealEmptyImg());
                    adapter.removeAllImgFile();


                    containerVideo.setVisibility(View.VISIBLE);
                    VideoGridActivity.start(AddTopicActivity.this, false, "AddTopicActivity");
                } else if ("img".equals(type)) {
                    // Clearing videoUrl and the player view stops publish() from treating the old
                    // video as present; the server copy is deleted by id.
                    videoUrl = null;

                    containerImg.setVisibility(View.VISIBLE);
                    containerVideo.setVisibility(View.GONE);
                    containerVideo.removeAllViews();
                    presenter.removeFile(videoId);
                    BubbleImgAlbumAdapter.isRemove = false;
                    ImageGridActivity.start(AddTopicActivity.this, true, "AddTopicActivity", adapter.getData().size());

                }
            }
        });
        //设置反面按钮按下的处理
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        //构建提示框Build
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected AddTopicPresenter createPresenter() {
        return new AddTopicPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops picker events from reaching a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);//反注册EventBus
        }
    }
}
