/*
 * GridLayoutManager whose layout pass catches IndexOutOfBoundsException and logs it as a warning,
 * so that pass ends without laying out instead of crashing the app.
 */
package com.obvotix.egghome.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * GridLayoutManager that survives the "Inconsistency detected" crash when the adapter data
 * changes during a layout pass.
 */
public class GridLayoutManagerFixed extends GridLayoutManager {

    public GridLayoutManagerFixed(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Only IndexOutOfBoundsException is caught; any other exception from the layout pass
            // still propagates.
            Log.w("GridLayoutManager", "layout skipped", e);
        }
    }
}
