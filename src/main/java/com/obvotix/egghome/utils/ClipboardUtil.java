/*
 * Replaces the system clipboard's primary clip with either plain text labelled "text" or a Uri
 * labelled "uri". For the Uri clip, ClipData.newUri looks up its MIME types through the context's
 * ContentResolver.
 */
package com.obvotix.egghome.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;

/**
 * Puts text or a Uri on the system clipboard.
 */
public class ClipboardUtil {

    public static void copyText(Context context, CharSequence text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static void copyUri(Context context, Uri uri) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newUri(context.getContentResolver(), "uri", uri));
    }
}
