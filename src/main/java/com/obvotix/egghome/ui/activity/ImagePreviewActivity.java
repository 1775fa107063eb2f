/*
 * Shows one image full screen with pinch zoom and lets the user save it. start passes the image
 * location as an extra. setupViews reads that extra, has Glide load the image into the PhotoView,
 * and refreshes the zoom attacher once the drawable arrives. The download button hands the same
 * location to DownloadTask and, on completion, asks the media scanner to index the saved file.
 */
package com.obvotix.egghome.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.helper.DownloadTask;
import com.obvotix.egghome.ui.base.BaseActivity;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.GlideApp;

import java.io.File;
import java.util.UUID;

public class ImagePreviewActivity extends BaseActivity {

    private static final String EXTRA_IMAGE = "EXTRA_IMAGE";

    @BindView(R.id.photo_view)
    PhotoView photoView;

    /**
     * Set in setupPhotoView and reused by downBtnClicker, so a download fetches the same source
     * that was displayed.
     */
    private String imagePath;

    /**
     * Created once and kept so that update() can be called after the asynchronous load finishes.
     */
    private PhotoViewAttacher mAttacher;

    public static void start(Context context, String image) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(EXTRA_IMAGE, image);
        context.startActivity(intent);
    }

    @OnClick(R.id.back_btn)
    void backBtnClicker() {
        finish();
    }

    @OnClick(R.id.down_btn)
    void downBtnClicker() {
        // A random UUID in each name keeps repeated saves of the same image from overwriting one
        // another.
        String filePath = AppContext.getBasePath() + "ott.orangenews-image" + UUID.randomUUID().toString() + ".jpg";
        DownloadTask downloadTask = new DownloadTask(this, filePath,
                new DownloadTask.DownloadListener() {
                    // Only completion gives feedback; start, progress and error leave the screen
                    // unchanged.
                    @Override
                    public void start() {

                    }

                    @Override
                    public void progress(int progress) {

                    }

                    @Override
                    public void error(String errorMsg) {

                    }

                    @Override
                    public void complete(String filePath) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(new File(filePath));
                        intent.setData(uri);
                        sendBroadcast(intent);//这个广播的目的就是更新图库，发了这个广播进入相册就可以找到你保存的图片了！
                        ToastUtil.success(ImagePreviewActivity.this, "图片已保存到相册", true).show();
                    }
                }
        );
        downloadTask.execute(imagePath);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setupPhotoView();
    }

    private void setupPhotoView() {
        imagePath = getIntent().getStringExtra(EXTRA_IMAGE);

        mAttacher = new PhotoViewAttacher(photoView);

        GlideApp.with(this)
                .load(imagePath)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        photoView.setImageDrawable(resource);
                        // The attacher must recompute its zoom bounds for the new drawable, which
                        // is set only when Glide finishes, after setupPhotoView has returned.
                        mAttacher.update();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
