/*
 * Callback that receives download progress, a total and a status code.
 */
package com.sylevia.zlgc.ui;

// 下载回调接口
public interface DownloadCallback {
    void downloadCallback(int progress, int total, int status);
}
