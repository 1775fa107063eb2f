/* Stand-in for PhotoView 2 (not served): the image view that PhotoViewAttacher zooms. */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView for zoomable pictures; the zooming is done by a PhotoViewAttacher attached to it.
 */
public class PhotoView extends ImageView {
    /**
     * PhotoView makes its own attacher, but these constructors attach none.
     */
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
