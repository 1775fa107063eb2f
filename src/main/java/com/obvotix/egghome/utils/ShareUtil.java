/*
 * Builds ACTION_SEND intents and launches them through a system chooser whose title names the
 * target. Text shares go straight to shareText. A picture given by address is first loaded by
 * Glide as a Bitmap, then passed to ShareImgUtil, which writes it to a file and calls back into
 * shareImage with a FileProvider Uri. Every launch goes through start, which handles the case
 * where no app can receive the share.
 */
package com.obvotix.egghome.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Shares links, text and pictures through the system share sheet (ACTION_SEND); a picture given
 * by address is loaded first and handed over as a file.
 */
public class ShareUtil {

    /**
     * Chooser titles, also used by ShareImgUtil, so editing them changes both share paths.
     */
    static final String TITLE_FRIEND = "分享给好友";
    static final String TITLE_TIMELINE = "分享到朋友圈";

    /** 分享图片和文字到朋友圈 */
    public static void shareImageTextToFriend(Context context, Uri uri, String text) {
        // Uses the timeline chooser title. The uri is passed unchanged as EXTRA_STREAM with a read
        // grant, so it needs to be a content Uri such as one from FileProvider.
        shareImage(context, uri, text, TITLE_TIMELINE);
    }

    /**
     * scene 0 shares to a friend, 1 to the timeline. Type "img" (any case) shares the picture at
     * thumb; any other type shares the description (the title when empty) followed by the url.
     */
    public static void shareForWX(Activity activity, String title, String description, String thumb,
                                  String url, int scene, String type) {
        String target = scene == 1 ? TITLE_TIMELINE : TITLE_FRIEND;
        if ("img".equalsIgnoreCase(type)) {
            sharePicture(activity, thumb, target);
        } else {
            // Example: an empty description, title "Hi" and url "U" give "Hi U"; with an empty url
            // the text is just "Hi".
            String text = TextUtils.isEmpty(description) ? title : description;
            shareText(activity, TextUtils.isEmpty(url) ? text : text + " " + url, target);
        }
    }

    /** 分享图片（地址）到QQ */
    public static void sharedQQ(Activity activity, String imgUrl) {
        sharePicture(activity, imgUrl, "分享到QQ");
    }

    private static void sharePicture(final Activity activity, String imgUrl, final String target) {
        // Loading is asynchronous and the callback runs later on the main thread.
        // Glide.with(activity) ties the request to the activity's lifecycle.
        Glide.with(activity).asBitmap().load(imgUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // No text goes along with a picture loaded by address.
                ShareImgUtil.shareBitmap(activity, resource, null, target);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                ToastUtil.warning(activity, "加载图片失败，请稍后再试！").show();
            }
        });
    }

    static void shareText(Context context, String text, String target) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        start(context, intent, target);
    }

    static void shareImage(Context context, Uri uri, String text, String target) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        // Lets the receiving app read the FileProvider Uri; without it the target cannot open the
        // file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, intent, target);
    }

    private static void start(Context context, Intent intent, String target) {
        Intent chooser = Intent.createChooser(intent, target);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            ToastUtil.warning(context, "找不到可分享的应用").show();
        }
    }
}
