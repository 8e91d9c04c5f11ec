/* Stand-in for BigImageViewer's save callback (see BigImageViewer). */
package com.github.piasy.biv.view;

public interface ImageSaveCallback {
    void onSuccess(String uri);

    void onFail(Throwable t);
}
