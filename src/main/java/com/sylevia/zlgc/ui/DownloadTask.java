/*
 * Downloads one URL to a local file on a background thread and reports progress to a
 * DownloadCallback on the UI thread. doInBackground takes the URL from its first argument and
 * writes to the path held in the owning Downloader's url field. downloadFile streams the body in
 * chunks and publishes a code, the running total and the chunk size: code 1 for a chunk, 2 at the
 * end and 3 on failure.
 */
package com.sylevia.zlgc.ui;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadTask extends AsyncTask<String, Integer, Integer> {
    private String currentUrl;
    final Downloader downloader;
    private final DownloadCallback callback;

    public DownloadTask(Downloader downloader, DownloadCallback callback) {
        this.downloader = downloader;
        this.callback = callback;
    }

    private int downloadFile(String urlString, String filePath) {
        HttpURLConnection connection = null;
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        try {
            connection = (HttpURLConnection) new URL(urlString).openConnection();
            File localFile = new File(filePath);
            inputStream = connection.getInputStream();
            fileOutputStream = new FileOutputStream(localFile);
            // Each read fills at most 102400 bytes, and every chunk written is followed by a code
            // 1 update.
            byte[] buffer = new byte[102400];
            int total = 0;
            while (true) {
                int bytesRead = inputStream.read(buffer);
                // At end of stream bytesRead is -1, so the final code 2 update carries the total
                // and -1.
                if (bytesRead == -1) {
                    // progress code 2 marks the end of the download
                    publishProgress(2, Integer.valueOf(total), Integer.valueOf(bytesRead));
                    fileOutputStream.flush();
                    break;
                }
                fileOutputStream.write(buffer, 0, bytesRead);
                total += bytesRead;
                publishProgress(1, Integer.valueOf(total), Integer.valueOf(bytesRead));
            }
            return total;
        } catch (IOException e) {
            e.printStackTrace();
            // progress code 3 marks a failed download, whose partial file is removed. It returns
            // 0, the same as an empty response.
            publishProgress(3, Integer.valueOf(0), Integer.valueOf(-1));
            new File(filePath).delete();
            return 0;
        } finally {
            // Cleanup runs on both the success and the failure path. A close failure is only
            // printed and does not change the returned count.
            if (connection != null) {
                connection.disconnect();
            }
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected Integer doInBackground(String... params) {
        // Only params[0] is used; it is kept in currentUrl.
        this.currentUrl = params[0];
        return Integer.valueOf(downloadFile(this.currentUrl, this.downloader.url));
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        int code = values[0].intValue();
        int bytes = values[1].intValue();
        int readed = values[2].intValue();
        if (this.callback != null) {
            this.callback.downloadCallback(code, bytes, readed);
        }
    }
}
