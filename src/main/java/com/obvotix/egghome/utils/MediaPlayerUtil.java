/*
 * Keeps one shared MediaPlayer in a static field for playing raw audio resources. StartPlay
 * releases any previous player before creating and starting a new one, StopPlay and ResetPlay
 * release it and clear the field, and StartNetPlay resumes whatever player is still held. All
 * callers share this one instance, so a call from any screen affects playback started elsewhere.
 */
package com.obvotix.egghome.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.Toast;

public class MediaPlayerUtil {
    public static MediaPlayer mMediaPlayer;

    // 开始播放语音
    public static void StartPlay(int raws, Context context) {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = MediaPlayer.create(context, raws);
        mMediaPlayer.start();
    }

    // 停止播放语音
    public static void StopPlay() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            // Clearing the field keeps a later StartPlay from releasing this player again and
            // makes StartNetPlay do nothing.
            mMediaPlayer = null;
        } else {
            Log.i("TAG", "正常返回");
        }
    }

    // 重新播放语音
    public static void StartNetPlay() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    // 重置并释放播放器
    public static void ResetPlay(final Context context) {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    Toast.makeText(context, "播放失败", Toast.LENGTH_SHORT).show();
                    return false;
                }
            });
            mMediaPlayer = null;
        }
    }
}
