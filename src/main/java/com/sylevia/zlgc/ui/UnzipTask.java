/*
 * Unzips one archive off the main thread. doInBackground extracts it into a folder beside it, and
 * onPostExecute passes the success flag to the callback on the main thread.
 */
package com.sylevia.zlgc.ui;

import android.os.AsyncTask;

import com.sylevia.util.ZipUtils;

// 解压任务类
class UnzipTask extends AsyncTask<String, Void, Boolean> {
    private final UnzipCallback callback;
    final FileUnzipper unzipper;

    public UnzipTask(FileUnzipper fileUnzipper, UnzipCallback callback) {
        unzipper = fileUnzipper;
        this.callback = callback;
    }

    private boolean unzipFile(String filePath) {
        boolean result = false;
        // The target directory is the path up to the last ".zip", so "/a/b/pack.zip" extracts into
        // "/a/b/pack". A path without ".zip" makes substring throw before the try is reached.
        String unzipDir = filePath.substring(0, filePath.lastIndexOf(".zip"));
        try {
            ZipUtils.unzip(filePath, unzipDir);
            result = true;
        } catch (Exception e) {
            // Any exception from extraction is printed and reported as false rather than thrown
            // on.
            e.printStackTrace();
        }
        return result;
    }

    protected Boolean unzipInBackground(String... strings) {
        // Only the first path is used, and any further arguments are ignored.
        return unzipFile(strings[0]);
    }

    protected void onUnzipResult(Boolean result) {
        super.onPostExecute(result);
        // A null callback is allowed; the result is then dropped.
        if (callback != null) {
            callback.fileUnzipCallback(result);
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return unzipInBackground(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onUnzipResult(result);
    }
}
