/*
 * Shows the images picked for a bubble comment in a RecyclerView and uploads each non-draft image
 * to OSS while tracking its state per adapter position. convert binds a row and, for a non-draft
 * image, calls uploadImg, which decodes the file, writes it to a temp PNG and hands it to
 * upLoadImg. upLoadImg marks the position as running, and the OSS callbacks post a Handler message
 * (10 success, -1 failure) so the row's views change on the Handler's thread; they also record the
 * CDN URL or "". isUploadCompleted scans those URLs into the list that getImgList returns. Draft
 * rows record a server id, which the remove click and removeAllImgFile send to removeFile.
 */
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
 * 气泡评论图片的适配器
 */
public class BubbleImgAlbumCommentAdapter extends BaseMultiItemQuickAdapter<BubbleImgListItem, BaseViewHolder> {
    //已经上传图片的集合
    Map<Integer, String> upLoadImageUrlMap = new HashMap<>();
    /**
     * Maps adapter position to a server-side image id. Only draft rows add to it, in convert, with
     * the value of getVideo_durationStr. upLoadImageUrlMap instead maps position to the CDN URL,
     * or "" while the upload runs and after it failed.
     */
    Map<Integer, String> upLoadImageIdMap = new HashMap<>();
    /**
     * The last value given to setIndex; non-draft rows show it as their number.
     */
    private   int index;
    private Context context;
    private RecyclerView recyclerView;
    /**
     * Filled by isUploadCompleted and handed out by reference from getImgList; setList swaps in
     * another list.
     */
    private List<String> list = new ArrayList<>();
    private volatile OssService ossService;
    /**
     * These three hold the views of the row bound last, because convert reassigns them on every
     * bind; uploadImg and setIndex act on that row.
     */
    private Button resetUploadButton;
    private ProgressBar progressbar;
    private TextView tv_photo_index;
    /**
     * The URL of the latest successful upload, written from the OSS callback.
     */
    private String imageUrl;
    /**
     * Also reassigned on every bind, so each refers to the row bound last.
     */
    private ImageView mImageView,removeImg;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // The no-argument Handler runs this on the thread that built the adapter. arg1 is the row
        // position, and a what of 10 or -1 picks success or failure; any other what changes
        // nothing.
        public void handleMessage(Message msg) {
            int position = msg.arg1;
            if (position >= 0) {
                // getViewByPosition looks up the child with this id in the row now shown at that
                // position.
                ProgressBar psProgressBar = (ProgressBar) getViewByPosition(recyclerView, position, R.id.progressbar);
                ImageView removeImg = (ImageView) getViewByPosition(recyclerView, position, R.id.removeImg);
                Button reUploadButton = (Button) getViewByPosition(recyclerView, position, R.id.resetUploadButton);
                // A row that is not on screen, or no longer a picture, has no views to update.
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
    public BubbleImgAlbumCommentAdapter(Context context, List<BubbleImgListItem> data, final RecyclerView recyclerView) {
        super(data);
        this.context = context;
        this.recyclerView = recyclerView;
        // ossService has no initializer, so this is always true. It is assigned later on an
        // AsyncTask background thread (hence volatile).
        if (ossService == null) {
            new AsyncTask<Void, Void, OssService>() {
                @Override
                protected OssService doInBackground(Void... params) {
                    ossService = AliyunOssServiceFectory.initOSS(context);
                    return ossService;
                }
            }.execute();
        }
        // convert binds only NORMAL rows; ADD rows get their layout and nothing more.
        addItemType(BubbleImgListItem.NORMAL, R.layout.item_bubble_img_comment);
        addItemType(BubbleImgListItem.ADD, R.layout.item_bubble_img_add_comment);
    }

    //删除云端的图片
    private void removeFile(String imageId) {
        // The delete request runs on the io scheduler; its result and any error are dropped.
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
     * Decodes the full-size image rather than a thumbnail and writes it to one fixed temp file.
     * The remote key is built as "bubble/" + Utils.yyMMdd() + "/" + Utils.imageName() + ".jpg". If
     * writeToFile fails, the position gets no map entry and no progress bar is shown.
     */
    private void uploadImg(final ImageItem item, final int position) {
        Bitmap bitmap = BitmapFactory.decodeFile(item.getPath());
        //通过bitmap生成的图片并保存的SD卡
        String picOutFilePath = AppContext.getTmpFolderPath() + "imgthumb.png";
        if (BitmapUtil.writeToFile(bitmap, picOutFilePath)) {
            String shortName = Utils.imageName() + ".jpg";
            final String remote = "bubble/" + Utils.yyMMdd() + "/" + shortName;
            final File imgFile = new File(picOutFilePath);
            upLoadImg(item, position, imgFile, remote);
            // This is the progress bar of the row bound last, shown once the upload is queued.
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
        // Until the upload ends the row counts as not done.
        upLoadImageUrlMap.put(position, "");
        // Both callbacks use the position captured when the upload started.
        ossService.asyncPutImage(remote, imgFile.getAbsolutePath(),
                null, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        final String imgUrl = AppContext.CDN_SERVER + "/" + remote;
                        imageUrl = imgUrl;
                        // The message moves the view change onto the Handler's thread.
                        Message message = new Message();
                        message.what = 10;
                        message.arg1 = position;
                        mHandler.sendMessage(message);
                        // Success stores the URL and failure keeps "". The server is not told
                        // about the image, so no id is recorded for it.
                        upLoadImageUrlMap.put(position, imageUrl);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        // On failure the row shows its retry button, and the "" entry keeps
                        // isUploadCompleted false.
                        Message message = new Message();
                        message.what = -1;
                        message.arg1 = position;
                        mHandler.sendMessage(message);
                        upLoadImageUrlMap.put(position, "");
                    }
                });
    }

    /**
     * 检测是否上传完成
     *
     * @return 是否上传完成
     */
    public boolean isUploadCompleted() {
        // An empty map counts as complete; a running upload does not. list is rebuilt on every
        // call and is partial if the result is false.
        boolean flag = true;
        list.clear();
        // HashMap iteration order decides the order of list, so it need not follow row order.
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

    /**
     * Writes into the number view of the row bound last.
     */
    public void setIndex(int index) {
        this.index = index;
        tv_photo_index.setText(String.valueOf(index));
    }

    /**
     * 获取已上传图片链接集合
     *
     * @return
     */
    public List<String> getImgList() {
        // A later call to isUploadCompleted clears and refills this same list.
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    /**
     * Sends one delete request for every recorded id. It then clears only the URL map, so
     * isUploadCompleted returns true with an empty list afterwards.
     */
    public void removeAllImgFile() {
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

                mImageView = (ImageView) helper.getView(R.id.edt_selection_img);
                tv_photo_index = helper.getView(R.id.tv_photo_index);
                 // Kept in a field as well, like the views above.
                 removeImg = helper.getView(R.id.removeImg);
                // Draft rows, which are not uploaded, show the remove button at once, hide the
                // progress bar and register their id under the row's position.
                if ("\u8349\u7a3f".equals(imageItem.getName())) {
                    removeImg.setVisibility(View.VISIBLE);
                    progressbar.setVisibility(View.GONE);
                    upLoadImageIdMap.put(helper.getAdapterPosition(), imageItem.getVideo_durationStr());
                }
                if (item != null) {
                    // The path goes through AppContext.imgUrl before Glide loads it, with rounded
                    // corners of radius 4.
                    GlideApp.with(context).asBitmap().load(AppContext.imgUrl(imageItem.getPath())).transform(new GlideRoundTransformCenterCrop(4)).into(mImageView);
                    //选择草稿图片的时候不上传云端，只上传普通图片
                    if (!"\u8349\u7a3f".equals(imageItem.getName())) {
                        // Every bind of a non-draft row starts an upload and sets index to
                        // position + 1. Example: a row at position 2 sets index to 3, and the text
                        // view shows 3.
                        uploadImg(imageItem, helper.getAdapterPosition());
                        setIndex(helper.getAdapterPosition() + 1);
                    }
                }
                // Draft rows show position + 1 directly. Other rows show index, which setIndex has
                // just set for this row.
                if ("\u8349\u7a3f".equals(imageItem.getName())) {
                    tv_photo_index.setText(String.valueOf(helper.getAdapterPosition() + 1));
                } else {
                    tv_photo_index.setText(String.valueOf(index));
                }
                //失败重传
                resetUploadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A retry uses the row's adapter position at click time, so the new result
                        // is stored under that key.
                        uploadImg(imageItem, helper.getAdapterPosition());
                        resetUploadButton.setVisibility(View.GONE);
                    }
                });
                helper.addOnClickListener(R.id.removeImg);
                // Each bind replaces this adapter-wide listener, so the listener set last handles
                // every removeImg click.
                setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        switch (view.getId()) {
                            case R.id.removeImg:
                                // The row is removed before the maps are updated. Its id, if it
                                // has one, is sent for deletion, and a non-draft row also loses
                                // its URL entry.
                                remove(position);
                                //删除云端图片
                                if (upLoadImageIdMap.containsKey(position)) {
                                    String imageId = upLoadImageIdMap.get(position);
                                    removeFile(imageId);
                                }
                                //草稿不计入上传成功里面
                                if (!"\u8349\u7a3f".equals(imageItem.getName())) {
                                    upLoadImageUrlMap.remove(position);
                                }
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
