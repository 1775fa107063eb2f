/*
 * Wraps an OSS client and a fixed bucket so that callers pass only the object key and local file
 * path. Each upload runs asynchronously, and the OSS SDK reports progress and completion through
 * the given callbacks.
 */
package com.obvotix.egghome.api.oss;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * Uploads files into one OSS bucket; the callbacks come on an OSS worker thread.
 */
public class OssService {

    private final OSS oss;
    private final String bucket;

    public OssService(OSS oss, String bucket) {
        this.oss = oss;
        this.bucket = bucket;
    }

    /**
     * Puts the local file under the object key; progressCallback may be null.
     */
    public OSSAsyncTask<PutObjectResult> asyncPutImage(String object, String localFile,
                                                      OSSProgressCallback<PutObjectRequest> progressCallback,
                                                      OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        // The bucket fixed at construction is used for every upload.
        PutObjectRequest put = new PutObjectRequest(bucket, object, localFile);
        if (progressCallback != null) {
            put.setProgressCallback(progressCallback);
        }
        // The returned task lets the caller cancel the upload or wait for its result.
        return oss.asyncPutObject(put, completedCallback);
    }
}
