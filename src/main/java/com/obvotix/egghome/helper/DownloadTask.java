/*
 * Downloads one URL to a fixed file path on a background thread. It reports start, percentage
 * progress, error text or the saved path to a listener on the main thread. A partial wake lock is
 * taken before the work starts and released when the task finishes or is cancelled. doInBackground
 * returns null for success and an error message otherwise, and onPostExecute uses that result to
 * choose complete or error.
 */
package com.obvotix.egghome.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Integer, String> {

    @SuppressLint("StaticFieldLeak")
    private Context mContext;
    private PowerManager.WakeLock mWakeLock;
    private DownloadListener mDownloadListener;
    private String mFilePath;

    public DownloadTask(Context context, String filePath, DownloadListener downloadListener) {
        this.mContext = context;
        this.mFilePath = filePath;
        this.mDownloadListener = downloadListener;
    }

    @Override
    protected String doInBackground(String... sUrl) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(sUrl[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            // Any status other than 200 ends the task with a message built from the status code
            // and reason, before any file is opened.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
            }
            // getContentLength gives -1 when the server sends no length, and then progress is
            // never published.
            int fileLength = connection.getContentLength();
            input = connection.getInputStream();
            output = new FileOutputStream(mFilePath);
            byte data[] = new byte[4096];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // Cancellation is checked after each read. On cancel the task returns at once, and
                // AsyncTask then calls onCancelled instead of onPostExecute.
                if (isCancelled()) {
                    input.close();
                    return null;
                }
                total += count;
                if (fileLength > 0) {
                    // The percentage comes from bytes read so far and is computed in long. For
                    // example, 2048 of 8192 bytes gives 25.
                    publishProgress((int) (total * 100 / fileLength));
                }
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            // Exceptions become the returned error text rather than escaping the task, so they
            // reach the listener's error method.
            return e.toString();
        } finally {
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }
            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            // The lock is acquired with a ten-minute timeout, so it lapses on its own even if it
            // is never released.
            mWakeLock.acquire(600000);
        }
        if (mDownloadListener != null) {
            mDownloadListener.start();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        if (mDownloadListener != null) {
            mDownloadListener.progress(progress[0]);
        }
    }

    @Override
    protected void onCancelled() {
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // The lock is released before the listener runs, so it is not held while the file is
        // installed or the error is handled.
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        if (null == result) {
            if (mDownloadListener != null) {
                mDownloadListener.complete(mFilePath);
            }
        } else {
            if (mDownloadListener != null) {
                mDownloadListener.error(result);
            }
        }
    }

    public interface DownloadListener {
        void start();

        void progress(int progress);

        void error(String errorMsg);

        void complete(String filePath);
    }
}
