/*
 * ProgressBar that both constructors switch to indeterminate after the parent has applied any XML
 * attributes, so it always spins without a progress value.
 */
package com.obvotix.egghome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Spinning indicator shown while a page loads.
 */
public class MyLoadingView extends ProgressBar {

    public MyLoadingView(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public MyLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
