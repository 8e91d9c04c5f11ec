/* Stand-in for BigImageViewer (com.github.piasy:BigImageViewer, not served): the image loader it is initialised with. */
package com.github.piasy.biv;

import com.github.piasy.biv.loader.ImageLoader;

public final class BigImageViewer {
    private static volatile ImageLoader loader;

    public static void initialize(ImageLoader imageLoader) {
        loader = imageLoader;
    }

    /** The loader; IllegalStateException before initialize. */
    public static ImageLoader imageLoader() {
        if (loader == null) throw new IllegalStateException("You must initialize BigImageViewer before using it!");
        return loader;
    }
}
