/*
 * Callback told whether an unzip finished without an exception.
 */
package com.sylevia.zlgc.ui;

// 解压回调接口
public interface UnzipCallback {
    void fileUnzipCallback(boolean success);
}
