/* Stand-in for BigImageViewer's image loader (see BigImageViewer): loads an image uri into a bitmap. */
package com.github.piasy.biv.loader;

import android.graphics.Bitmap;
import android.net.Uri;

public interface ImageLoader {
    /** Answers on the main thread. */
    void loadImage(Uri uri, Callback callback);

    interface Callback {
        void onSuccess(Bitmap bitmap);

        void onFail(Throwable error);
    }
}
