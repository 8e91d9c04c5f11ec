/* Stand-in for BigImageViewer's shown callback (see BigImageViewer), with the names the app calls. */
package com.github.piasy.biv.view;

public interface ImageShownCallback {
    /** The image is shown. */
    void a();

    /** The full image is shown. */
    void b();
}
