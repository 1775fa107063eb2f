/*
 * A PopupWindow whose content comes from the subclass. The constructor calls generateCustomView
 * with the bitmap, then makes the popup full width and content height, focusable and
 * transparent-backed. show anchors it to the bottom of an activity's window.
 */
package com.obvotix.egghome.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Full-width popup shown at the bottom of an activity; subclasses build its view.
 *
 * @param <T> type of data a subclass works with
 */
public abstract class BottomPopup<T> extends PopupWindow {
    protected Context context;

    public BottomPopup(Context context, Bitmap imageBitmap) {
        super(context);
        this.context = context;
        // This runs before the subclass constructor body, so generateCustomView cannot rely on the
        // subclass's own fields; only context is set by then.
        setContentView(generateCustomView(imageBitmap));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Builds the popup's view; called once, from the constructor.
     */
    protected abstract View generateCustomView(Bitmap imageBitmap);

    public void show(Activity activity) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
