/*
 * Shows a list of image url strings full screen, one ImagePreviewFragment per page, starting at a
 * chosen position, with an "n/total" counter that follows the visible page. start packs the list
 * and position into intent extras, and onCreate reads them back. handleAction only logs.
 * shareImage sends a picture to the in-app forward screen or to WeChat, depending on the function
 * type.
 */
package cn.quadato.igs.common.preview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.quadato.igs.base.component.BaseActivity
import cn.quadato.igs.common.file.R
import cn.quadato.igs.core.CoreShareHelper
import cn.quadato.igs.router.Router
import cn.quadato.igs.ui.AppControlManager
import timber.log.Timber

/** Shows pictures full screen, one ImagePreviewFragment a page, from the one at position. */
class ImagePreviewActivity : BaseActivity() {
    companion object {
        const val KEY_IMAGES = "images"
        const val KEY_POSITION = "position"

        /**
         * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context. Null entries stay in
         * the list and are handled per page.
         */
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
        // A missing extra gives an empty list, so the pager shows no pages instead of failing.
        val images = intent.getStringArrayListExtra(KEY_IMAGES).orEmpty()
        val index = findViewById<TextView>(R.id.common_tv_preview_index)
        val pager = findViewById<ViewPager>(R.id.common_vp_preview)
        // The state adapter keeps saved state for pages that leave the screen. Only the visible
        // page's fragment is resumed.
        pager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = images.size

            // A null entry becomes an empty url for its fragment.
            override fun getItem(position: Int): Fragment = ImagePreviewFragment.newInstance(images[position].orEmpty())
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                index.text = "${position + 1}/${images.size}"
            }
        })
        // ViewPager clamps a position outside 0..count-1, so a bad extra still selects a real
        // page.
        pager.currentItem = intent.getIntExtra(KEY_POSITION, 0)
        // With one image or none the counter stays blank. For example, three images opened at
        // position 1 show "2/3".
        index.text = if (images.size > 1) "${pager.currentItem + 1}/${images.size}" else ""
    }

    /** The menu's analytics event. */
    fun handleAction(key: String, map: Map<String, Any?>?) {
        Timber.d("image preview action %s %s", key, map)
    }

    /** A saved (or collected) image to the IM forward picker or WeChat. */
    fun shareImage(uri: Uri, type: AppControlManager.FunctionControl) {
        // FORWARD opens the IM forward route with the uri as a PNG share. Both WeChat types go to
        // CoreShareHelper, which picks the chat or the moments. Any other type is only logged.
        when (type) {
            AppControlManager.FunctionControl.FORWARD ->
                Router.openShare(this, Uri.parse("quadato://page/im/forward"), null, "image/png", uri.toString())
            AppControlManager.FunctionControl.WEI_XIN_FRIEND, AppControlManager.FunctionControl.WEI_XIN_CIRCLE ->
                CoreShareHelper.getInstance().shareImageToWeChat(this, uri, type)
            else -> Timber.d("image preview: %s of %s", type, uri)
        }
    }
}
