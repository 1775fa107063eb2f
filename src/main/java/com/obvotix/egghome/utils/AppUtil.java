/*
 * Static helpers with no state. sign joins its three parts and hashes them into a 32-character hex
 * string, and installApk hands an APK file to the system installer. The browser helpers aim a view
 * intent at one browser package when it is installed and let the system choose otherwise. They
 * show a warning toast when nothing can open the link.
 */
package com.obvotix.egghome.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * App-level actions: request signatures, installing a downloaded APK, opening a page in a given
 * browser (falling back to the default one).
 */
public class AppUtil {

    private static final String QQ_BROWSER = "com.tencent.mtt";
    private static final String UC_BROWSER = "com.UCMobile";

    /** Lower-case MD5 hex of timestamp + nonce + code (null parts count as ""). */
    public static String sign(String timestamp, String nonce, String code) {
        String text = (timestamp == null ? "" : timestamp) + (nonce == null ? "" : nonce) + (code == null ? "" : code);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes exactly two lower-case digits, so the result is always 32
                // characters; for example, byte -1 masks to 255 and prints as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this only wraps a checked exception that
            // does not occur in practice.
            throw new IllegalStateException(e);
        }
    }

    /** Opens the system installer; from N on the file goes through the app's FileProvider. */
    public static void installApk(Context context, String filePath) {
        File file = new File(filePath);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, ShareImgUtil.AUTHORITY, file) : Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI; NEW_TASK allows a context that
        // is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static void openByQQBrowser(Context context, String url) {
        openByBrowser(context, url, QQ_BROWSER);
    }

    public static void openByUCBrowser(Context context, String url) {
        openByBrowser(context, url, UC_BROWSER);
    }

    private static void openByBrowser(Context context, String url, String pkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When the browser is missing, the package stays unset and the system picks any app that
        // can open the link.
        if (isInstalled(context, pkg)) {
            intent.setPackage(pkg);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.warning(context, "没有可以打开链接的浏览器").show();
        }
    }

    private static boolean isInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
