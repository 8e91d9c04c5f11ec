/*
 * Loads an image for the big-image viewer by asking Fresco's pipeline for a decoded bitmap and
 * passing the outcome to the viewer's callback. The subscriber runs on whatever thread delivers
 * the result, because it uses CallerThreadExecutor. Each outcome is then posted to the main looper
 * through the shared handler, so the callback always reaches the viewer on the UI thread.
 */
package cn.quadato.igs.common.image

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.github.piasy.biv.loader.ImageLoader

/** BigImageViewer's images through Fresco's pipeline; answers on the main thread. */
class FrescoImageLoader private constructor() : ImageLoader {
    /**
     * Handler bound to the main looper; every success and failure from loadImage is posted through
     * it.
     */
    private val main = Handler(Looper.getMainLooper())

    override fun loadImage(uri: Uri, callback: ImageLoader.Callback) {
        Fresco.getImagePipeline().fetchDecodedImage(ImageRequestBuilder.newBuilderWithSource(uri).build(), this)
            .subscribe(object : BaseBitmapDataSubscriber() {
                override fun onNewResultImpl(bitmap: Bitmap?) {
                    // A null bitmap is reported as a failure that names the uri, so the callback
                    // is never handed a null image.
                    main.post { if (bitmap != null) callback.onSuccess(bitmap) else callback.onFail(IllegalStateException("no image at $uri")) }
                }

                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                    main.post { callback.onFail(dataSource.failureCause) }
                }
            }, CallerThreadExecutor.getInstance())
    }

    companion object {
        /**
         * The context is ignored, and each call builds a new loader.
         */
        @JvmStatic
        fun with(context: Context): FrescoImageLoader = FrescoImageLoader()
    }
}
