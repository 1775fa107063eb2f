/*
 * Plays one video full screen in a JzvdStd player, with a still image shown until playback starts.
 * start passes the video and image URLs. onCreate sets up the player, loads the image into its
 * thumbnail with Glide and presses the player's start button so playback begins at once. Pausing
 * the activity releases every player, and the back key is offered to the player first.
 */
package com.obvotix.egghome.ui.activity.user.task.bubble;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvotix.egghome.R;
import com.obvotix.egghome.widget.GlideApp;

/**
 * 播放视频
 */

public class BubbleVideoActivity extends AppCompatActivity {

    @BindView(R.id.videoplayer)
    JzvdStd videoplayer;

    public static void start(Context context, String videoUrl, String imgUrl) {
        Intent starter = new Intent(context, BubbleVideoActivity.class);
        starter.putExtra("videoUrl", videoUrl);
        starter.putExtra("imgUrl", imgUrl);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bubble_video);
        ButterKnife.bind(this);

        String videoUrl = getIntent().getStringExtra("videoUrl");
        String imgUrl = getIntent().getStringExtra("imgUrl");
        // The title is empty, and the player opens in full-screen window mode.
        videoplayer.setUp(videoUrl
                , "", Jzvd.SCREEN_WINDOW_FULLSCREEN);
        // DiskCacheStrategy.RESOURCE caches the decoded, center-cropped bitmap on disk rather than
        // the downloaded source.
        GlideApp.with(this).
                asBitmap().
                load(imgUrl).
                diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .centerCrop()
                .placeholder(R.drawable.ic_placeholder_video)
                .into(videoplayer.thumbImageView);

        // performClick runs the start button's own handler, the same as a user tap would.
        videoplayer.startButton.performClick();
        videoplayer.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        JzvdStd.releaseAllVideos();
    }


    @Override
    public void onBackPressed() {
        // backPress returns true when the player used the press itself, in which case the activity
        // stays open.
        if (JzvdStd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
