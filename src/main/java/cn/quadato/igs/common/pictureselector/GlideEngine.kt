/*
 * Shows the picture selector's images by setting each url, parsed as a uri, straight onto the
 * ImageView; one shared instance serves every call.
 */
package cn.quadato.igs.common.pictureselector

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.luck.picture.lib.engine.ImageEngine

/** The picker's pictures, shown from their uris. */
class GlideEngine private constructor() : ImageEngine {
    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        imageView.setImageURI(Uri.parse(url))
    }

    companion object {
        private val engine = GlideEngine()

        fun instance(): GlideEngine = engine
    }
}
