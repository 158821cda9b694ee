/*
 * Single-method callback that reports whether an operation succeeded.
 */
package com.sylevia.zlgc.ui;

/**
 * 结果回调
 */
public interface ResultCallback {
    void onResult(boolean ok);
}
