/*
 * Saves a Bitmap as a JPEG file, creating missing parent folders, and decodes an image file at
 * reduced resolution. getImageThumbnail reads the file twice: first a bounds-only pass to learn
 * the size, then a real decode with the chosen sample size.
 */
package com.obvotix.egghome.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps to files and decodes pictures scaled down for upload.
 */
public class BitmapUtil {

    /** 上传用图片的最长边（像素） */
    private static final int MAX_SIDE = 1280;

    /** Writes the bitmap as JPEG (quality 90); false when there is no bitmap or the write fails. */
    public static boolean writeToFile(Bitmap bitmap, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // The result of mkdirs is not checked; if the folder still cannot be made, the
        // FileOutputStream below throws and the method returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Decodes the picture with a power-of-two sample so its longest side is at most MAX_SIDE; null if unreadable. */
    public static Bitmap getImageThumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Example: a 4000x3000 picture gives side 4000, and sample goes 1, 2, 4 (4000/2 = 2000 >
        // 1280, 4000/4 = 1000), so it decodes to about 1000x750.
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (side / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
