package cn.quadato.igs.common.image

import android.content.Context
import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder

/** Puts images into the image pipeline's disk cache ahead of use (the splash ad). */
object ImagePrefetcher {
    fun isCached(url: String): Boolean =
        url.isNotEmpty() && Fresco.getImagePipeline().isInDiskCacheSync(Uri.parse(url))

    fun prefetch(context: Context, url: String) {
        val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build()
        Fresco.getImagePipeline().prefetchToDiskCache(request, context)
    }
}
