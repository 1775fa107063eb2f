package com.obvotix.egghome.ui.adapter.task.bubble;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.oss.AliyunOssServiceFectory;
import com.obvotix.egghome.api.oss.OssService;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.bean.ImageItem;
import com.obvotix.egghome.bean.bubble.BubbleImgListItem;
import com.obvotix.egghome.bean.bubble.BubbleUpLoadImgResp;
import com.obvotix.egghome.utils.BitmapUtil;
import com.obvotix.egghome.utils.Utils;
import com.obvotix.egghome.widget.GlideApp;
import com.obvotix.egghome.widget.GlideRoundTransformCenterCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 气泡图片相册的适配器
 */
public class BubbleImgAlbumAdapter extends BaseMultiItemQuickAdapter<BubbleImgListItem, BaseViewHolder> {
    //已经上传图片的集合
    Map<Integer, String> upLoadImageUrlMap = new HashMap<>();
    /**
     * Maps adapter position to the server-side image id. Draft rows put their id here when bound,
     * and normal images put theirs once upLoadImg registers them. `upLoadImageUrlMap` holds
     * position to CDN URL, or "" while the upload runs and after it failed. Both move down with
     * the rows when a row is removed.
     */
    Map<Integer, String> upLoadImageIdMap = new HashMap<>();
    private   int index;
    private Context context;
    private RecyclerView recyclerView;
    private List<String> list = new ArrayList<>();
    private volatile OssService ossService;
    private Button resetUploadButton;
    private ProgressBar progressbar;
    private TextView tv_photo_index;
    private String imageUrl;
    /**
     * Static, so it is shared by every instance of this adapter. Once a row is removed it stays
     * true until the picker is opened again, and convert starts no uploads meanwhile.
     */
    public static boolean isRemove = false;
    /**
     * The row removed last; changeMap moves the keys above it down by one.
     */
    private int removePosition = -1;//移除的索引-1表示没移除过
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Runs on the thread that created the adapter. what == 10 means upload success and what ==
        // -1 means failure. arg1 is the adapter position the upload was started for.
        public void handleMessage(Message msg) {
            int position = msg.arg1;
            if (position >= 0) {
                ProgressBar psProgressBar = (ProgressBar) getViewByPosition(recyclerView, position, R.id.progressbar);
                ImageView removeImg = (ImageView) getViewByPosition(recyclerView, position, R.id.removeImg);
                Button reUploadButton = (Button) getViewByPosition(recyclerView, position, R.id.resetUploadButton);
                // A row that is not on screen has no views to update.
                if (psProgressBar == null) {
                    return;
                }
                //图片上传成功，隐藏重传按钮，隐藏进度条图标
                if (msg.what == 10) {
                    psProgressBar.setVisibility(View.GONE);
                    reUploadButton.setVisibility(View.GONE);
                    removeImg.setVisibility(View.VISIBLE);
                }
                //上传失败，显示重传按钮，隐藏进度条图标
                if (msg.what == -1) {
                    psProgressBar.setVisibility(View.GONE);
                    reUploadButton.setVisibility(View.VISIBLE);
                    removeImg.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * @param context 上下文
     * @param data    传递过来的数据
     * @param recyclerView RecyclerView
     */
    public BubbleImgAlbumAdapter(Context context, List<BubbleImgListItem> data, final RecyclerView recyclerView) {
        super(data);
        this.context = context;
        this.recyclerView = recyclerView;
        // ossService has no initializer, so this is always true here. initOSS runs through an
        // AsyncTask, which means ossService is assigned later on a background thread (hence
        // volatile).
        if (ossService == null) {
            new AsyncTask<Void, Void, OssService>() {
                @Override
                protected OssService doInBackground(Void... params) {
                    ossService = AliyunOssServiceFectory.initOSS(context);
                    return ossService;
                }
            }.execute();
        }
        // Type 1 is an image row and type 2 is the "add" row. convert only handles type 1.
        addItemType(BubbleImgListItem.NORMAL, R.layout.item_bubble_img);
        addItemType(BubbleImgListItem.ADD, R.layout.item_bubble_img_add);
    }

    //删除云端的图片
    private void removeFile(String imageId) {
        ApiFactory.getTaskAPI()
                .removeFile(imageId)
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
     * Closes the gap left by a removed row. The entry of removePosition goes, every entry keyed
     * above it moves down by one key, and lower keys stay. Example: {0:a, 1:b, 2:c} with
     * removePosition 1 gives key 2's value "c" under key 1, and key 0 keeps "a".
     */
    private void changeMap(Map<Integer, String> map, int removePosition) {
        Map<Integer, String> changeMap = new HashMap<>();
        if (removePosition >= 0) {
            for (Iterator<Map.Entry<Integer, String>> it = map.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<Integer, String> item = it.next();
                if (item.getKey() > removePosition) {
                    changeMap.put(item.getKey() - 1, item.getValue());
                    it.remove();
                } else if (item.getKey() < removePosition) {
                    changeMap.put(item.getKey(), item.getValue());
                }
            }
        }
        map.clear();
        map.putAll(changeMap);
    }

    /**
     * The row's position now, which moves down when a row above it is removed; -1 once it is gone.
     */
    private int positionOf(ImageItem imageItem) {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getImageItem() == imageItem) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Each of positions 0 to 5 writes to its own temp file, so uploads in flight for different
     * rows don't overwrite each other's file. Any other position gets an empty path.
     */
    private void uploadImg(final ImageItem item, final int position) {
        Bitmap bitmap = BitmapUtil.getImageThumbnail(item.getPath());
        //通过bitmap生成的图片并保存的SD卡
        final String picOutFilePath;
        switch (position) {
            case 0:
                picOutFilePath = AppContext.getTmpFolderPath() + "imgthumb1.png";
                break;
            case 1:
                picOutFilePath = AppContext.getTmpFolderPath() + "imgthumb2.png";
                break;
            case 2:
                picOutFilePath = AppContext.getTmpFolderPath() + "imgthumb3.png";
                break;
            case 3:
                picOutFilePath = AppContext.getTmpFolderPath() + "imgthumb4.png";
                break;
            case 4:
                picOutFilePath = AppContext.getTmpFolderPath() + "imgthumb5.png";
                break;
            case 5:
                picOutFilePath = AppContext.getTmpFolderPath() + "imgthumb6.png";
                break;
            default:
                picOutFilePath = "";
                break;
        }
        // The upload starts only if the thumbnail file was written. Otherwise nothing is sent and
        // the progress bar is left as it was.
        if (BitmapUtil.writeToFile(bitmap, picOutFilePath)) {
            String shortName = Utils.imageName() + ".jpg";
            // The remote object key has the form "bubble/<yyMMdd>/<generated name>.jpg".
            final String remote = "bubble/" + Utils.yyMMdd() + "/" + shortName;
            final File imgFile = new File(picOutFilePath);
            upLoadImg(item, position, imgFile, remote);
            // progressbar is the view of whichever row convert bound most recently, which is not
            // necessarily this position's row.
            progressbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 上传图片
     *
     * @param item
     * @param position
     * @param imgFile
     * @param remote
     */
    private void upLoadImg(final ImageItem item, final int position, final File imgFile, final String remote) {
        // Until the upload ends the row counts as not done. The callbacks below record under the
        // row's position when they run, which is lower if a row above it was removed meanwhile.
        upLoadImageUrlMap.put(position, "");
        ossService.asyncPutImage(remote, imgFile.getAbsolutePath(),
                null, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // The public URL is CDN_SERVER + "/" + the remote key.
                        final String imgUrl = AppContext.CDN_SERVER + "/" + remote;
                        imageUrl = imgUrl;
                        int rowPosition = positionOf(item);
                        Message message = new Message();
                        message.what = 10;
                        message.arg1 = rowPosition;
                        mHandler.sendMessage(message);
                        // A successful upload records its URL under the position. Failure keeps
                        // "" instead, and isUploadCompleted treats "" as not done.
                        upLoadImageUrlMap.put(rowPosition, imageUrl);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Only the bounds are decoded. The width and height are therefore the
                        // original image's, while size is the uploaded thumbnail file's length.
                        options.inJustDecodeBounds = true;    // 设置只读取图片宽高，应该大小，不返回bitmap
                        BitmapFactory.decodeFile(item.getPath(), options);
                        int width = options.outWidth;
                        int height = options.outHeight;
                        long size = imgFile.length();
                        ApiFactory.getTaskAPI().upLoadImg(imgUrl, imgUrl, width, height, size)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<BubbleUpLoadImgResp>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    @Override
                                    public void onNext(BubbleUpLoadImgResp bubbleUpLoadImgResp) {
                                        String imageId = bubbleUpLoadImgResp.getImage().getId();
                                        // The id is stored only after the server registers the
                                        // image. A row removed before this point had no id to
                                        // delete then, so its image is deleted now.
                                        int positionNow = positionOf(item);
                                        if (positionNow < 0) {
                                            removeFile(imageId);
                                        } else {
                                            upLoadImageIdMap.put(positionNow, imageId);
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        int rowPosition = positionOf(item);
                        Message message = new Message();
                        message.what = -1;
                        message.arg1 = rowPosition;
                        mHandler.sendMessage(message);
                        upLoadImageUrlMap.put(rowPosition, "");
                    }
                });
    }

    /**
     * 检测是否上传完成
     *
     * @return 是否上传完成
     */
    public boolean isUploadCompleted() {
        // An empty map counts as complete. list is rebuilt on every call and stops at the first
        // running or failed entry, so after a false result it holds only part of the URLs.
        boolean flag = true;
        list.clear();
        for (Iterator<Map.Entry<Integer, String>> it = upLoadImageUrlMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, String> item = it.next();
            String imageUrl = item.getValue();
            if (TextUtils.isEmpty(imageUrl)) {
                flag = false;
                break;
            } else {
                list.add(imageUrl);
            }
        }
        return flag;
    }

    public void setIndex(int index) {
        this.index = index;
        // Also writes the number into the label of the row bound most recently.
        tv_photo_index.setText(String.valueOf(index));
    }

    /**
     * 获取已上传图片链接集合
     *
     * @return
     */
    public List<String> getImgList() {
        // Filled only by isUploadCompleted or setList.
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public void removeAllImgFile() {
        // Requests deletion of every recorded id, including draft ids. upLoadImageIdMap itself is
        // not cleared; only `upLoadImageUrlMap` is.
        for (Iterator<Map.Entry<Integer, String>> it = upLoadImageIdMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, String> item = it.next();
            String imageId = item.getValue();
            removeFile(imageId);
        }
        upLoadImageUrlMap.clear();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final BubbleImgListItem item) {
        final ImageItem imageItem = item.getImageItem();
        switch (helper.getItemViewType()) {
            case BubbleImgListItem.NORMAL:
                progressbar = helper.getView(R.id.progressbar);
                resetUploadButton = helper.getView(R.id.resetUploadButton);
                tv_photo_index = helper.getView(R.id.tv_photo_index);
                // Rows whose name equals this marker are not uploaded. Their id comes from
                // getVideo_durationStr and is recorded right away, so the remove button shows
                // without an upload.
                if ("\u8349\u7a3f".equals(imageItem.getName())) {
                    ImageView removeImg = helper.getView(R.id.removeImg);
                    removeImg.setVisibility(View.VISIBLE);
                    progressbar.setVisibility(View.GONE);
                    upLoadImageIdMap.put(helper.getAdapterPosition(), imageItem.getVideo_durationStr());
                }
                if (item != null) {
                    GlideApp.with(context).asBitmap().load(imageItem.getPath()).transform(new GlideRoundTransformCenterCrop(4)).into((ImageView) helper.getView(R.id.edt_selection_img));
                    Log.e("=============", imageItem.getPath() + "--------" + helper.getAdapterPosition());
                    //选择草稿图片的时候不上传云端，只上传普通图片
                    if (!"\u8349\u7a3f".equals(imageItem.getName()) && !isRemove && !upLoadImageUrlMap.containsKey(helper.getAdapterPosition())) {
                        uploadImg(imageItem, helper.getAdapterPosition());
                    }
                    // Row labels are 1-based: position 0 shows "1".
                    setIndex(helper.getAdapterPosition() + 1);
                    //判断是否上传成功，如果上传成功就显示删除按钮，不显示进度按钮
                    if (upLoadImageIdMap.containsKey(helper.getAdapterPosition())) {
                        progressbar.setVisibility(View.GONE);
                        ImageView removeImg = helper.getView(R.id.removeImg);
                        removeImg.setVisibility(View.VISIBLE);
                    }
                }
                if ("\u8349\u7a3f".equals(imageItem.getName())) {
                    tv_photo_index.setText(String.valueOf(helper.getAdapterPosition() + 1));
                } else {
                    tv_photo_index.setText(String.valueOf(index));
                }
                //失败重传
                resetUploadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uploadImg(imageItem, helper.getAdapterPosition());
                        resetUploadButton.setVisibility(View.GONE);
                    }
                });
                helper.addOnClickListener(R.id.removeImg);
                // The listener is replaced on every bind, so the one that handles a click is the
                // last one set. It reads the clicked row's own item.
                setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        switch (view.getId()) {
                            case R.id.removeImg:
                                isRemove = true;
                                removePosition = position;
                                ImageItem removedItem = getData().get(position).getImageItem();
                                remove(position);
                                //删除云端图片
                                if (upLoadImageIdMap.containsKey(position)) {
                                    String imageId = upLoadImageIdMap.get(position);
                                    removeFile(imageId);
                                }
                                //草稿不计入上传成功里面
                                if (!"\u8349\u7a3f".equals(removedItem.getName())) {
                                    upLoadImageUrlMap.remove(position);
                                }
                                // The rows below moved up by one, and so do their entries.
                                changeMap(upLoadImageIdMap, removePosition);
                                changeMap(upLoadImageUrlMap, removePosition);
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

}
