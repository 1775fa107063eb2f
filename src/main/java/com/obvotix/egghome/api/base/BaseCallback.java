/*
 * Base subscriber for API calls: completion is ignored. Any error becomes a short toast, with its
 * text chosen by error type.
 */
package com.obvotix.egghome.api.base;

import android.util.Log;
import android.widget.Toast;

import com.obvotix.egghome.App;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Request callback: subclasses give onNext; a failure is logged and shown as a short toast unless
 * onError is overridden.
 */
public abstract class BaseCallback<T> extends Subscriber<T> {

    private static final String TAG = "BaseCallback";

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.w(TAG, "request failed", e);
        String msg;
        if (e instanceof HttpException) {
            // The HTTP status is shown in the message; for example, a 502 reply gives 服务器错误(502).
            msg = "服务器错误(" + ((HttpException) e).code() + ")";
        } else if (e instanceof IOException) {
            msg = "网络连接失败，请检查网络";
        } else {
            msg = "数据异常";
        }
        // The context is null before App.onCreate has run, and then only the log entry is written.
        if (App.getContext() != null) {
            Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
