/*
 * Caches bitmaps keyed by URL strings in an LruCache whose budget is counted in bytes, because
 * each entry weighs its bitmap's getByteCount, so maxSize must be given in bytes.
 */
package com.sylevia.zlgc.ui;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
    final BitmapCache cache;

    BitmapLruCache(BitmapCache bitmapCache, int maxSize) {
        super(maxSize);
        cache = bitmapCache;
    }

    protected int bitmapSize(String url, Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    @Override
    protected int sizeOf(String url, Bitmap bitmap) {
        return bitmapSize(url, bitmap);
    }
}
