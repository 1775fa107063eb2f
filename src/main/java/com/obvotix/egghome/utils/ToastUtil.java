/*
 * Every toast kind goes through make, which builds a rounded TextView with the kind's colour and
 * optional mark and wraps it in a Toast on the application context; nothing appears until the
 * caller calls show(). Each of the two loading dialogs lives in its own static field. A new show
 * dismisses the one held before, and dismiss clears the field; both dialogs are built and shown by
 * loading.
 */
package com.obvotix.egghome.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Coloured toasts built in code (one colour per kind, a mark in front when withIcon is set) and
 * the shared loading dialogs; the caller calls show() on the returned toast.
 */
public class ToastUtil {

    /**
     * Opaque ARGB colours, used as the toast background for each kind.
     */
    private static final int NORMAL = 0xFF555555;
    private static final int INFO = 0xFF2F6FB0;
    private static final int SUCCESS = 0xFF2E7D32;
    private static final int WARNING = 0xFFE65100;
    private static final int ERROR = 0xFFC62828;
    private static final int PROFIT = 0xFFB8860B;

    /**
     * At most one plain and one red-paper loading dialog exist at a time; each field holds its
     * dialog until the matching dismiss call.
     */
    private static Dialog sLoading;
    private static Dialog sRedPaperLoading;

    public static Toast normal(Context context, CharSequence msg) {
        return normal(context, msg, false);
    }

    public static Toast normal(Context context, CharSequence msg, boolean withIcon) {
        return make(context, msg, NORMAL, withIcon ? "● " : "", Toast.LENGTH_SHORT);
    }

    public static Toast info(Context context, CharSequence msg) {
        return info(context, msg, true);
    }

    public static Toast info(Context context, CharSequence msg, boolean withIcon) {
        return make(context, msg, INFO, withIcon ? "ⓘ " : "", Toast.LENGTH_SHORT);
    }

    /** duration in milliseconds; more than two seconds shows the long toast. */
    public static Toast info(Context context, CharSequence msg, int duration) {
        // Example: a duration of 3000 gives LENGTH_LONG, and 2000 or less gives LENGTH_SHORT; the
        // exact milliseconds are otherwise not used.
        return make(context, msg, INFO, "ⓘ ", duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static Toast success(Context context, CharSequence msg, boolean withIcon) {
        return make(context, msg, SUCCESS, withIcon ? "✔ " : "", Toast.LENGTH_SHORT);
    }

    public static Toast warning(Context context, CharSequence msg) {
        return warning(context, msg, true);
    }

    public static Toast warning(Context context, CharSequence msg, boolean withIcon) {
        return make(context, msg, WARNING, withIcon ? "! " : "", Toast.LENGTH_SHORT);
    }

    public static Toast error(Context context, CharSequence msg) {
        return error(context, msg, true);
    }

    public static Toast error(Context context, CharSequence msg, boolean withIcon) {
        return make(context, msg, ERROR, withIcon ? "✖ " : "", Toast.LENGTH_SHORT);
    }

    /** 金币奖励提示，例如 "签到奖励 +10金币"。 */
    public static Toast profit(Context context, long num, String msg) {
        // A null or empty msg leaves only the amount, so num 5 gives "+5金币". No mark is added and
        // the toast is always long.
        String text = (msg == null || msg.isEmpty() ? "" : msg + " ") + "+" + num + "金币";
        return make(context, text, PROFIT, "", Toast.LENGTH_LONG);
    }

    private static Toast make(Context context, CharSequence msg, int color, String mark, int duration) {
        TextView tv = new TextView(context);
        // A null message shows only the mark.
        tv.setText(mark + (msg == null ? "" : msg));
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(15);
        // 12dp horizontal and 6dp vertical padding, together with the 20dp corner radius below,
        // give the pill shape.
        int pad = ImageUtil.dip2px(12);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(ImageUtil.dip2px(20));
        tv.setBackground(bg);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(tv);
        toast.setDuration(duration);
        return toast;
    }

    public static void showLoadingDialog(Context context) {
        // Any dialog still held is dismissed first, so repeated calls never stack two loading
        // dialogs or lose the reference to the earlier one.
        dismissLoadingDialog();
        sLoading = loading(context, "加载中...", 0xCC333333);
    }

    public static void dismissLoadingDialog() {
        dismiss(sLoading);
        // Cleared even when the dismiss failed, so the next show starts fresh.
        sLoading = null;
    }

    public static void showRedPaperLoadingDialog(Context context) {
        dismissRedPaperLoadingDialog();
        sRedPaperLoading = loading(context, "正在拆红包...", 0xEED84315);
    }

    public static void dismissRedPaperLoadingDialog() {
        dismiss(sRedPaperLoading);
        sRedPaperLoading = null;
    }

    private static Dialog loading(Context context, String text, int color) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = ImageUtil.dip2px(20);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(ImageUtil.dip2px(8));
        box.setBackground(bg);
        box.addView(new ProgressBar(context));
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setPadding(0, pad / 2, 0, 0);
        box.addView(tv);

        // Dialogs need an Activity context to be shown. loading shows the dialog before returning,
        // so the returned dialog is already on screen.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background lets the box's own rounded corners show instead of
            // the default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Outside taps do not close it, but back still can, because setCancelable is left at its
        // default.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    private static void dismiss(Dialog dialog) {
        // The activity may already be gone; a dialog whose window is detached throws on dismiss.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {}
        }
    }
}
