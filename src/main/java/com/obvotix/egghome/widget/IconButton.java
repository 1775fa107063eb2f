/*
 * TextView set up as a centred, clickable label whose left compound drawable can be replaced by a
 * bitmap at run time.
 */
package com.obvotix.egghome.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Clickable text with an icon before it; the icon can be swapped at run time with setmIcon.
 */
public class IconButton extends AppCompatTextView {

    public IconButton(Context context) {
        super(context);
        init();
    }

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setClickable(true);
        // Gap of 4 dp, rounded to pixels, between the icon and the text.
        setCompoundDrawablePadding(Math.round(4 * getResources().getDisplayMetrics().density));
    }

    /**
     * Shows the bitmap as the icon, scaled to the text height.
     */
    public void setmIcon(Bitmap icon) {
        Drawable drawable = new BitmapDrawable(getResources(), icon);
        // The icon side is 1.2 times the text size, so 40 px text gives a 48 px square.
        // setCompoundDrawables needs explicit bounds, so setBounds must come before it.
        int size = Math.round(getTextSize() * 1.2f);
        drawable.setBounds(0, 0, size, size);
        Drawable[] d = getCompoundDrawables();
        // Keeps the existing top, right and bottom drawables and replaces only the left one.
        setCompoundDrawables(drawable, d[1], d[2], d[3]);
    }
}
