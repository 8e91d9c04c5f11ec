package cn.quadato.igs.common.preview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.quadato.igs.base.component.BaseActivity
import cn.quadato.igs.common.file.R
import cn.quadato.igs.ui.widget.AsyncImageView

/** Shows pictures full screen, from the one at position. */
class ImagePreviewActivity : BaseActivity() {
    companion object {
        const val KEY_IMAGES = "images"
        const val KEY_POSITION = "position"

        fun start(context: Context, images: List<String?>, position: Int = 0) {
            context.startActivity(Intent(context, ImagePreviewActivity::class.java)
                .putStringArrayListExtra(KEY_IMAGES, ArrayList(images))
                .putExtra(KEY_POSITION, position)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun getLayoutId(): Int = R.layout.common_activity_image_preview

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val images = intent.getStringArrayListExtra(KEY_IMAGES).orEmpty()
        findViewById<AsyncImageView>(R.id.common_iv_preview).load(images.getOrNull(intent.getIntExtra(KEY_POSITION, 0)))
    }
}
