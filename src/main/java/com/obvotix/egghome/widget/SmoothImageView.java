/*
 * ImageView that uses view scale and translation to match a thumbnail rectangle recorded by
 * setOriginalInfo. transformIn jumps to that rectangle and animates back to no transform.
 * transformOut animates from the current state to the rectangle and then runs the callback. Both
 * pivot at the top-left corner so scale and translation line up with screen positions, and neither
 * animates unless the thumbnail and view sizes are all positive.
 */
package com.obvotix.egghome.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Image view that grows smoothly out of the place of the thumbnail it was opened from, and shrinks
 * back into it.
 */
public class SmoothImageView extends AppCompatImageView {
    private static final long DURATION = 300;
    private int originalWidth;
    private int originalHeight;
    private int originalX;
    private int originalY;

    public SmoothImageView(Context context) {
        super(context);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Size and on-screen position of the thumbnail, in pixels.
     */
    public void setOriginalInfo(int width, int height, int locationX, int locationY) {
        originalWidth = width;
        originalHeight = height;
        originalX = locationX;
        originalY = locationY;
    }

    /**
     * Animates from the thumbnail's place to this view's own place; call once the view is laid out.
     */
    public void transformIn() {
        // Without a thumbnail size, or before layout, the scale divisors would be zero, so the
        // view simply stays as it is.
        if (!hasOriginal()) {
            return;
        }
        applyOriginal();
        animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).setDuration(DURATION).start();
    }

    /**
     * Animates back to the thumbnail's place, then runs onEnd (null for nothing).
     */
    public void transformOut(Runnable onEnd) {
        if (!hasOriginal()) {
            if (onEnd != null) {
                // Even with no animation, onEnd still runs at once, so a caller that closes the
                // screen there is always called back.
                onEnd.run();
            }
            return;
        }
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        setPivotX(0f);
        setPivotY(0f);
        // The scale maps this view onto the thumbnail, so a 1080 px wide view and a 270 px
        // thumbnail give 0.25. The screen location already includes the current translation, so
        // that translation is added back to measure the target from the laid-out position.
        animate().scaleX(originalWidth / (float) getWidth()).scaleY(originalHeight / (float) getHeight())
                .translationX(originalX - loc[0] + getTranslationX())
                .translationY(originalY - loc[1] + getTranslationY())
                .setDuration(DURATION).withEndAction(onEnd).start();
    }

    private boolean hasOriginal() {
        return originalWidth > 0 && originalHeight > 0 && getWidth() > 0 && getHeight() > 0;
    }

    private void applyOriginal() {
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        setPivotX(0f);
        setPivotY(0f);
        setScaleX(originalWidth / (float) getWidth());
        setScaleY(originalHeight / (float) getHeight());
        // Moves the top-left corner onto the thumbnail's screen position: a thumbnail at x 100 and
        // the view at x 0 give translationX 100.
        setTranslationX(originalX - loc[0]);
        setTranslationY(originalY - loc[1]);
    }
}
