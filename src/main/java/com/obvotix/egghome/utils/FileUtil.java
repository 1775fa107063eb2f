/*
 * Static helpers for files and sizes: writing a Bitmap as PNG, deleting files and directory trees,
 * reading a whole file as UTF-8 text, taking names and extensions from paths, formatting byte
 * counts in 1024-based units, and checking images and videos against size and duration limits. The
 * private constructor prevents instances, and the UNIT_* constants supply the thresholds shared by
 * getNiceFileSize and the size checks. Several methods print and swallow I/O exceptions and return
 * a default, while checkImgFileSize declares IOException and lets it reach the caller.
 */
package com.obvotix.egghome.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

public class FileUtil {

    private FileUtil() {}

    private static final long UNIT_KB = 1024;

    private static final long UNIT_MB = 1024 * 1024;

    /**
     * 1024 * 1024 * 1024 = 1073741824 still fits in an int, so no L suffix is needed before
     * widening to long.
     */
    private static final long UNIT_GB = 1024 * 1024 * 1024;

    /**
     * The L suffix makes the product long arithmetic; 1024 to the fourth power would overflow int.
     */
    private static final long UNIT_TB = 1024L * 1024 * 1024 * 1024;

    public static final long UNIT_PB = 1024L * 1024 * 1024 * 1024 * 1024;

    public static void writeBitmap(Bitmap bm, File file) {
        // Creates missing parent directories first so that FileOutputStream can open the path.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file); //输出流
            bm.compress(Bitmap.CompressFormat.PNG, 80, fos); //压缩bitmap写入流
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Flushes and closes in finally, so the stream is released whether or not compress
            // succeeded.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean deleteFileSafe(File file) {
        boolean flag = false;
        // True means an existing regular file was found and deletion was attempted; null,
        // directories and missing paths give false.
        if (file != null && file.isFile() && file.exists()) {
            file.delete();
            flag = true;
        }
        return flag;
    }

    /**
     * Depth-first: each child is removed before its directory, and the first failure stops the
     * walk, leaving the remaining entries in place; a plain file is just deleted.
     */
    private static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    public static String getFileContent(String path) {
        InputStream is = null;
        String res = "";
        try {
            is = new FileInputStream(new File(path));
            // Sizes a single buffer from available(), fills it with one read and decodes it as
            // UTF-8; on any IOException the result stays empty.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            res = new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    /**获得文件名称（不带后缀）*/
    public static String getFileName(String pathandname) {
        String fileName;
        if (TextUtils.isEmpty(pathandname)) {
            fileName = "";
        } else {
            String str = pathandname.trim();
            // Splits on either slash or backslash and keeps the last segment, e.g.
            // "/sdcard/pic/photo.v1.png" gives "photo.v1.png", which the next step cuts to
            // "photo.v1".
            String [] pathContents = str.split("[\\\\/]");
            int pathEnd = pathContents.length - 1;
            fileName = pathContents[pathEnd];
            int index = fileName.lastIndexOf(".");
            // A name with no dot, such as "README", stays whole; ".nomedia" becomes empty.
            if (index != -1) {
                fileName = fileName.substring(0, index);
            }
        }
        return fileName;
    }

    /**获得文件名称*/
    public static String getFileNameWithExt(String absoluteFile) {
        if (TextUtils.isEmpty(absoluteFile)) {
            return "";
        } else {
            String str = absoluteFile.trim();
            // Same split as getFileName, but the extension is kept: "/a/b.txt" gives "b.txt".
            String [] pathContents = str.split("[\\\\/]");
            int pathEnd = pathContents.length - 1;
            return pathContents[pathEnd];
        }
    }

    public static String getNiceFileSize(long size) {
        // Zero or negative sizes give "0" with no unit.
        String fileSize = "0";
        if (size > 0) {
            // Units are checked from largest down, with two decimals, e.g. 1536 gives "1.50KB" and
            // 1023 gives "1023B".
            DecimalFormat df = new DecimalFormat("#0.00");

            if (size >= UNIT_TB) {
                // Multiplying by 1.0d forces floating-point division instead of truncating long
                // division.
                double parsed = size * 1.0d / UNIT_TB;
                fileSize = df.format(parsed) + "TB";
            } else if (size >= UNIT_GB) {
                double parsed = size * 1.0d / UNIT_GB;
                fileSize = df.format(parsed) + "GB";
            } else if (size >= UNIT_MB) {
                double parsed = size * 1.0d / UNIT_MB;
                fileSize = df.format(parsed) + "MB";
            } else if (size >= UNIT_KB) {
                double parsed = size * 1.0d / UNIT_KB;
                fileSize = df.format(parsed) + "KB";
            } else {
                fileSize = size + "B";
            }
        }

        return fileSize;
    }

    /**
     * 根据文件路径得到文件后缀名
     */
    public static String getFileType(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return null;
        String strFileType = null;
        // The dot is searched in the whole path, not just the name, so "/dir.v2/file" gives
        // "v2/file"; a path with no dot gives null.
        if (filePath.lastIndexOf(".") != -1) {
            strFileType = filePath.substring(filePath.lastIndexOf(".") + 1,
                    filePath.length()).toLowerCase();
        }
        return strFileType;
    }

    // 判断图片文件大小
    public static boolean checkImgFileSize(String filePath) throws IOException {
        File f = new File(filePath);
        // A missing file raises FileNotFoundException, which reaches the caller as the declared
        // IOException.
        FileInputStream fileInputStream = new FileInputStream(f);
        long fileSize = fileInputStream.available();
        // UNIT_GB is long, so 5 * UNIT_GB = 5368709120 is computed without overflow.
        long maxFileSize = UNIT_GB * 5;
        if (fileSize <= maxFileSize)
            return true;
        else
            return false;
    }

    // 判断视频文件大小
    public static boolean checkVideoFileSize(String filePath) {
        File f = new File(filePath);
        // If opening or reading fails, the size stays 0 and the check below passes.
        long fileSize = 0;
        try {
            FileInputStream fileInputStream = new FileInputStream(f);
            fileSize = fileInputStream.available();
        } catch (IOException e) {
            e.printStackTrace();
        }
        long maxFileSize = UNIT_GB * 50;
        if (fileSize <= maxFileSize)
            return true;
        else
            return false;
    }

    // 判断视频的长度大小
    public static boolean checkVideoDuration(String videoPath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(videoPath);
        String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // The duration metadata is in milliseconds; integer division gives whole seconds, so 60999
        // ms becomes 60 and passes, while 61000 ms fails; missing metadata counts as 0 and passes.
        long fileDuration = TextUtils.isEmpty(duration) ? 0 : Long.parseLong(duration) / 1000;
        if (fileDuration <= 60)
            return true;
        else
            return false;

    }

    public static long getImageSize(String filePath){
        File f = new File(filePath);
        // Reports the byte count from available(), or 0 if the file can't be opened.
        long fileSize = 0;
        try {
            FileInputStream fileInputStream = new FileInputStream(f);
            fileSize = fileInputStream.available();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileSize;
    }
}
