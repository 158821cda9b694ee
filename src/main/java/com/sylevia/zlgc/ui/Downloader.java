/*
 * Starts a DownloadTask on the shared thread pool executor, so downloads can run concurrently. The
 * url field serves as the destination file path.
 */
package com.sylevia.zlgc.ui;

import android.os.AsyncTask;

public class Downloader {
    String url;

    public Downloader(String url) {
        this.url = url;
    }

    public void download(String downloadUrl, DownloadCallback callback) {
        new DownloadTask(this, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, downloadUrl);
    }
}
