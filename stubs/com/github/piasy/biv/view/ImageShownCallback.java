/* Stand-in for BigImageViewer's shown callback (see BigImageViewer). */
package com.github.piasy.biv.view;

public interface ImageShownCallback {
    /** The image is shown. */
    void onThumbnailShown();

    /** The full image is shown. */
    void onMainImageShown();
}
