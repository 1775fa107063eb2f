/*
 * Turns an in-memory Bitmap into a shareable content Uri. It writes the bitmap to a fixed file in
 * the app's temp folder, wraps that file with FileProvider and passes it to ShareUtil.shareImage,
 * which opens the chooser. If the write fails, it shows a warning toast and shares nothing.
 */
package com.obvotix.egghome.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.FileProvider;

import com.obvotix.egghome.AppContext;

import java.io.File;

/**
 * Shares a picture held as a Bitmap: it is written to the temp folder and handed over through
 * the app's FileProvider.
 */
public class ShareImgUtil {

    /**
     * getUriForFile throws IllegalArgumentException when no FileProvider with this authority
     * covers the file's path.
     */
    static final String AUTHORITY = "com.obvotix.egghome.fileprovider";

    /** scene 0 shares to a friend, 1 to the timeline; the title goes along as text. */
    public static void shareForWX(Activity activity, String title, String description, Bitmap bmp,
                                  String url, int scene, String type) {
        shareBitmap(activity, bmp, title, scene == 1 ? ShareUtil.TITLE_TIMELINE : ShareUtil.TITLE_FRIEND);
    }

    static void shareBitmap(Context context, Bitmap bmp, String text, String target) {
        // Every share reuses the same file name, so each call overwrites the previous picture.
        String path = AppContext.getTmpFolderPath() + "share-img.png";
        if (!BitmapUtil.writeToFile(bmp, path)) {
            ToastUtil.warning(context, "加载图片失败，请稍后再试！").show();
            return;
        }
        ShareUtil.shareImage(context, FileProvider.getUriForFile(context, AUTHORITY, new File(path)), text, target);
    }
}
