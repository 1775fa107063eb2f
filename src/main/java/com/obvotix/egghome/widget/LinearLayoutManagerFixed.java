/*
 * LinearLayoutManager with the same constructors as its parent. Its layout pass catches
 * IndexOutOfBoundsException and logs a warning instead of letting it crash the app.
 */
package com.obvotix.egghome.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * LinearLayoutManager that survives the "Inconsistency detected" crash when the adapter data
 * changes during a layout pass.
 */
public class LinearLayoutManagerFixed extends LinearLayoutManager {

    public LinearLayoutManagerFixed(Context context) {
        super(context);
    }

    public LinearLayoutManagerFixed(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Only IndexOutOfBoundsException is caught; other exceptions from the layout pass
            // still propagate.
            Log.w("LinearLayoutManager", "layout skipped", e);
        }
    }
}
