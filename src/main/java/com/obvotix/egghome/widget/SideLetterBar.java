/*
 * View that splits its height into equal cells, one per entry of LETTERS, and draws each entry
 * centred in its cell. onTouchEvent maps the finger's y to a cell. On down or move, and only when
 * the cell changes, it stores the cell in choose, tells the listener and fills the overlay. Any
 * other action clears choose and hides the overlay, and onDraw reads choose to colour the picked
 * entry.
 */
package com.obvotix.egghome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical index bar of the city list ("定位", "热门", then A to Z); touching a letter reports it
 * to the listener and shows it in the overlay text while the finger is down.
 */
public class SideLetterBar extends View {
    private static final String[] LETTERS = {"定位", "热门", "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means nothing is picked, so the first touch on any cell always differs and is reported.
     */
    private int choose = -1;
    private TextView overlay;
    private OnLetterChangedListener onLetterChangedListener;

    public SideLetterBar(Context context) {
        super(context);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener onLetterChangedListener) {
        this.onLetterChangedListener = onLetterChangedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getHeight() / (float) LETTERS.length;
        // Text size is 70% of a cell, capped at 12 sp. A 560 px bar has 28 cells of 20 px, giving
        // 14 px unless 12 sp is smaller.
        paint.setTextSize(Math.min(cell * 0.7f, 12 * getResources().getDisplayMetrics().scaledDensity));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#F44336") : Color.DKGRAY);
            // The baseline sits three quarters of the way down the cell, so the glyphs fall
            // roughly in the cell's middle.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On a 560 px bar, y = 50 gives 2.5, truncated to 2, which is 'A'. Dragging well past
        // either edge gives an index outside 0 to 27, which is ignored below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (onLetterChangedListener != null) {
                        onLetterChangedListener.onLetterChanged(LETTERS[index]);
                    }
                    if (overlay != null) {
                        overlay.setText(LETTERS[index]);
                        overlay.setVisibility(VISIBLE);
                    }
                    invalidate();
                }
                break;
            // UP, CANCEL and any other action end the selection.
            default:
                choose = -1;
                if (overlay != null) {
                    overlay.setVisibility(GONE);
                }
                invalidate();
                break;
        }
        // Always consumes the event, so the bar keeps receiving the MOVE and UP that follow.
        return true;
    }

    /**
     * Receives the letter (or "定位" / "热门") under the finger each time it changes.
     */
    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
