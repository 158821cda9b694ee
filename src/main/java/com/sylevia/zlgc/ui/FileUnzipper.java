/*
 * Runs each unzip request as its own UnzipTask on AsyncTask's shared thread pool.
 */
package com.sylevia.zlgc.ui;

import android.os.AsyncTask;

// 文件解压器类
public class FileUnzipper {
    public void startUnzip(String filepath, UnzipCallback callback) {
        new UnzipTask(this, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, filepath);
    }
}
