/*
 * Loads an image file as a Drawable. It yields a NinePatchDrawable when the decoded bitmap carries
 * a nine-patch chunk, a plain BitmapDrawable otherwise, and null when the file cannot be decoded.
 */
package com.sylevia.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

public class NinePatchLoader {
    public static Drawable loadDrawable(Resources r, String filepath) {
        Drawable dr = null;
        // Single-element arrays act as out-parameters so decodeNinePatch can return both results.
        NinePatch[] np = new NinePatch[1];
        Bitmap[] bmp = new Bitmap[1];

        decodeNinePatch(filepath, np, bmp);

        if (np[0] != null) {
            dr = new NinePatchDrawable(r, np[0]);
        } else if (bmp[0] != null) {
            dr = new BitmapDrawable(r, bmp[0]);
        }

        return dr;
    }

    private static void decodeNinePatch(String filepath, NinePatch[] np, Bitmap[] bmp) {
        bmp[0] = BitmapFactory.decodeFile(filepath);

        if (bmp[0] != null) {
            byte[] chunk = bmp[0].getNinePatchChunk();

            // Only bitmaps that carry a compiled nine-patch chunk pass this check; a raw source
            // image decodes without one.
            if (NinePatch.isNinePatchChunk(chunk)) {
                np[0] = new NinePatch(bmp[0], chunk, null);
            }
        }
    }
}
