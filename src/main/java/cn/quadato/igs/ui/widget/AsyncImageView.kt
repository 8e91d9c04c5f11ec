package cn.quadato.igs.ui.widget

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder

/** An image view whose picture the app sets by resource or loads later. */
open class AsyncImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    fun setActualImageResource(@DrawableRes resId: Int) {
        setImageResource(resId)
    }

    /**
     * Shows the placeholder (if any), then the picture at url: a web or content picture through the
     * image pipeline, a file at once. width and height are the size the caller shows it at; the
     * pipeline decodes the whole picture and the view scales it.
     */
    @JvmOverloads
    fun load(url: String?, @DrawableRes placeholder: Int = 0, width: Int = 0, height: Int = 0) {
        if (placeholder != 0) setImageResource(placeholder)
        if (url.isNullOrEmpty()) return
        val uri = Uri.parse(url)
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) {
            setImageURI(uri)
            return
        }
        val request = ImageRequestBuilder.newBuilderWithSource(uri).build()
        Fresco.getImagePipeline().fetchDecodedImage(request, this, ImageRequest.RequestLevel.FULL_FETCH)
            .subscribe(object : BaseBitmapDataSubscriber() {
                override fun onNewResultImpl(bitmap: Bitmap?) {
                    if (bitmap != null) post { setImageBitmap(bitmap) }
                }

                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {}
            }, CallerThreadExecutor.getInstance())
    }
}
