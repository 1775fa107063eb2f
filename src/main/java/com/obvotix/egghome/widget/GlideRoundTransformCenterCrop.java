/*
 * Glide bitmap transformation that center-crops to the requested size and then rounds the corners,
 * converting the dp radius to pixels on each call. equals, hashCode and updateDiskCacheKey all
 * depend only on the class ID and radiusDp. So two instances with the same radius share memory and
 * disk cache entries, and a different radius gives a different key.
 */
package com.obvotix.egghome.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation: center crop to the target size, then round the corners by the given
 * radius in dp (0 keeps square corners).
 */
public class GlideRoundTransformCenterCrop extends BitmapTransformation {
    private static final String ID = "com.obvotix.egghome.widget.GlideRoundTransformCenterCrop";
    /**
     * Fixed bytes of ID go into the disk cache key first, so these keys stay apart from other
     * transformations' keys.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));
    private final int radiusDp;

    public GlideRoundTransformCenterCrop(int radiusDp) {
        this.radiusDp = radiusDp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // Uses the system display density. For example, 8 dp at density 2.75 gives
        // Math.round(22.0) = 22 px. A zero or negative radiusDp skips rounding.
        int radius = Math.round(radiusDp * Resources.getSystem().getDisplayMetrics().density);
        return radius > 0 ? TransformationUtils.roundedCorners(pool, cropped, radius) : cropped;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransformCenterCrop && ((GlideRoundTransformCenterCrop) o).radiusDp == radiusDp;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radiusDp;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius goes in as four big-endian bytes, so radii 4 and 8 yield different disk keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radiusDp).array());
    }
}
