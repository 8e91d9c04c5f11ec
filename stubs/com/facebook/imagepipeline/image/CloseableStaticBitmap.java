package com.facebook.imagepipeline.image;

import android.graphics.Bitmap;

/** Stand-in for Fresco (see Fresco): a decoded still image. */
public class CloseableStaticBitmap extends CloseableImage {
    private final Bitmap bitmap;

    public CloseableStaticBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getUnderlyingBitmap() {
        return bitmap;
    }
}
