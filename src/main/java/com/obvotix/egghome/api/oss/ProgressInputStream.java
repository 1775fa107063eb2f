/*
 * Wraps a stream and reports bytes read so far to an OSS progress callback, in roughly one-percent
 * steps.
 */
package com.obvotix.egghome.api.oss;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

import java.io.IOException;
import java.io.InputStream;

/**
 * 进度条输入流
 */
public class ProgressInputStream extends InputStream {

    private InputStream stream;

    private long totalSize;
    private long currentSize = 0;
    private long step = 1;
    private OSSProgressCallback  progressCallback;

    public ProgressInputStream(InputStream stream, OSSProgressCallback progressCallback, long totalSize) {
        this.stream = stream;
        this.progressCallback = progressCallback;
        this.totalSize = totalSize;
        // Uses integer division, so a total of 1050 gives a step of 10; totals of 100 or less
        // report every byte.
        if(totalSize > 100){
            this.step = this.totalSize / 100;
        }
    }
    @Override
    public int read() throws IOException {
        int b = stream.read();
        currentSize++;

        // The extra check for currentSize == totalSize makes sure the final byte is reported even
        // when the total isn't a multiple of step.
        if((this.currentSize % step == 0) || (this.currentSize == this.totalSize)) {
            this.progressCallback.onProgress(null ,this.currentSize , this.totalSize);
        }
        return b;

    }

}
