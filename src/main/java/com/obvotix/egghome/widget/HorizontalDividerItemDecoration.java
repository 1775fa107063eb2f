/*
 * RecyclerView decoration that reserves size pixels below every child and paints a filled
 * rectangle of the Builder's colour into that gap. getItemOffsets and onDraw use the same size, so
 * the drawn band exactly fills the reserved space. The Builder fixes the size from display density
 * and only lets the colour change.
 */
package com.obvotix.egghome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a horizontal line of one colour under each item of a RecyclerView; made with its Builder.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;

    private HorizontalDividerItemDecoration(Builder builder) {
        paint.setColor(builder.color);
        size = builder.size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, the last one included, gets the bottom gap; no left, top or right space is
        // added.
        outRect.set(0, 0, 0, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Adding translationY keeps the line attached to an item that is being moved by an
            // animation.
            int top = child.getBottom() + Math.round(child.getTranslationY());
            c.drawRect(child.getLeft(), top, child.getRight(), top + size, paint);
        }
    }

    /**
     * Collects the divider's colour (light grey unless set); its thickness is one dp.
     */
    public static class Builder {
        private int color = Color.LTGRAY;
        private final int size;

        public Builder(Context context) {
            // One dp rounded to whole pixels, never below 1: density 0.75 rounds to 1, and 2.625
            // rounds to 3.
            size = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
