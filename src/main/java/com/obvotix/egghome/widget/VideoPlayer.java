/*
 * A JzvdStd subclass passes playback state changes (play, pause, completion, error) and fullscreen
 * button clicks on to an optional OnStateListener. Each override calls the base class first, so
 * the player has updated its own state before the listener hears of it. Every forward checks for
 * null, so the player works without a listener.
 */
package com.obvotix.egghome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cn.jzvd.JzvdStd;

import com.obvotix.egghome.R;

public class VideoPlayer extends JzvdStd {
    private OnStateListener onStateListener;
    public  VideoPlayer(Context context) {
        super(context);
    }
    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * init, setUp and onPrepared only call the base class, which keeps the default behaviour.
     */
    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public void setUp(String url, String title, int screen) {
        super.setUp(url, title, screen);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
    }
    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (onStateListener != null) {
            onStateListener.onVideoPlay();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (onStateListener != null) {
            onStateListener.onVideoPause();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (onStateListener != null) {
            onStateListener.onVideoCompelate();
        }
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        if (onStateListener != null) {
            Log.i("视频播放器", "视频播放完成onAutoCompletion");
            onStateListener.onVideoCompelate();
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (onStateListener != null) {
            onStateListener.onVideoError();
        }
    }
    @Override
    public void onClick(View v) {
        // The base handler runs before the id check, so fullscreen switching has already started
        // when the listener is told.
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.fullscreen) {
            Log.i("视频播放器", "点击全屏播放");
            if (onStateListener != null) {
                onStateListener.onVideoFullscreen();
            }
        } else if (i == R.id.back) {
            Log.i("视频播放器", "点击返回按钮");
        }
    }
    public void setOnStateListener(OnStateListener onStateListener) {
        this.onStateListener = onStateListener;
    }


    /**
     * Callbacks for a screen hosting the player, such as pausing other media on play.
     */
    public interface OnStateListener {
        void onVideoPlay();
        void onVideoPause();
        void onVideoCompelate();
        void onVideoError();
        void onVideoFullscreen();
        void onBackPress();
    }
}
