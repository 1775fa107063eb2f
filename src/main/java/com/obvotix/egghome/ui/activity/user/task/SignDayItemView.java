/*
 * Compound view that shows an icon and a caption for one sign-in day, driven by XML attributes.
 * Only the attribute constructor builds the two children; it applies the attributes that are
 * present, then adds the icon and the text in that order.
 */
package com.obvotix.egghome.ui.activity.user.task;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvotix.egghome.R;

public class SignDayItemView extends LinearLayout {
    private ImageView iv;
    private TextView tv;
    /**
     * This constructor adds no children and leaves both fields null, so the view is empty when
     * created in code.
     */
    public SignDayItemView(Context context) {
        super(context);
    }

    public SignDayItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SignDayItemView);
        iv = new ImageView(context);
        // These sizes are raw pixels, not dp, so the icon's on-screen size depends on screen
        // density.
        iv.setLayoutParams(new ViewGroup.LayoutParams(32,32));
        tv = new TextView(context);
        tv.setTextColor(Color.parseColor("#ed5152"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        ViewGroup.LayoutParams params = tv.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams = null;
        if (params instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
        } else {
            // a freshly created TextView has no layout params yet
            marginLayoutParams = params == null
                    ? new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new ViewGroup.MarginLayoutParams(params);
            // The margin is set only on this branch, so params that are already margin params keep
            // their own margins; it is also in pixels.
            marginLayoutParams.topMargin = 5;
        }
            tv.setLayoutParams(marginLayoutParams);
        // Only attributes actually set in XML are visited, so absent ones keep their defaults: no
        // text, no image, and LinearLayout's default orientation.
        int N = typedArray.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                // text
                case R.styleable.SignDayItemView_sign_text:
                    int textId = typedArray.getResourceId(R.styleable.SignDayItemView_sign_text, 0);
                    // A resource reference is resolved to its text; a literal value has no
                    // resource id (0), so the raw string is used.
                    tv.setText(textId > 0 ? typedArray.getResources().getText(textId) : typedArray.getString(attr));
                    break;
                // image
                case R.styleable.SignDayItemView_sign_image:
                    int imageId = typedArray.getResourceId(R.styleable.SignDayItemView_sign_image, 0);
                    // A missing or invalid reference (id 0) falls back to the launcher icon rather
                    // than leaving the icon blank.
                    iv.setImageResource(imageId > 0 ? imageId : R.mipmap.ic_launcher);
                    break;
                // orientation
                case R.styleable.SignDayItemView_sign_orientation:
                    int orientation = typedArray.getInt(R.styleable.SignDayItemView_sign_orientation, 0);
                    // Only the value 1 gives a horizontal row; 0 and any other value stack the
                    // icon above the text.
                    setOrientation(orientation == 1 ? HORIZONTAL : VERTICAL);
                    break;
                default:
                    break;
            }
        }
        addView(iv);
        addView(tv);
        // Recycled after the loop because the array must not be used once it has been returned.
        typedArray.recycle();
    }
}
