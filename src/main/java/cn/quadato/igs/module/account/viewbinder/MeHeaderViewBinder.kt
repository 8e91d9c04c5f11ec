/*
 * Binds the header of the "me" list: the user's post names, a sex icon, the name masked or in
 * full, and an avatar that opens an image preview when tapped. The mask state sits on the binder
 * rather than the holder, so a toggle in one header also decides how every later bind draws the
 * name. Click subscriptions are made on each bind and scoped to the holder itself.
 */
package cn.quadato.igs.module.account.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import cn.quadato.igs.base.component.autodispose.AutoDisposeViewHolder
import cn.quadato.igs.common.preview.ImagePreviewActivity
import cn.quadato.igs.module.account.R
import cn.quadato.igs.ui.extensions.scopedClicks
import cn.quadato.igs.ui.widget.AsyncImageView

import com.drakeet.multitype.ItemViewBinder
import com.uber.autodispose.ScopeProvider

class MeHeaderViewBinder(private val scopeProvider: ScopeProvider) :
    ItemViewBinder<MeHeader, MeHeaderViewBinder.VH>() {
    /**
     * Starts true, so names are masked until the eye icon is first tapped.
     */
    private var isMasked = true

    override fun onBindViewHolder(vh: VH, item: MeHeader) {
        // Without userMe the bind stops here, and a recycled holder keeps whatever it showed
        // before.
        val userMe = item.auth.userMe ?: return
        vh.tvPostName.text = userMe.postNames.joinToString("、")
        // Sex 1 and 2 pick an icon, and any other value clears the background with resource 0.
        when (userMe.sex) {
            1 -> vh.ivSex.setBackgroundResource(R.drawable.icon_man)
            2 -> vh.ivSex.setBackgroundResource(R.drawable.icon_woman)
            else -> vh.ivSex.setBackgroundResource(0)
        }

        if (isMasked) {
            vh.ivHide.setBackgroundResource(R.drawable.icon_eye_hide)
            vh.tvName.text = maskName(userMe.name)
        } else {
            vh.ivHide.setBackgroundResource(R.drawable.icon_eye_show)
            vh.tvName.text = userMe.name
        }

        // Each tap flips isMasked and redraws this holder's icon and name the same way as the
        // block above.
        vh.ivHide.scopedClicks(vh)
            .subscribe {
                isMasked = !isMasked
                if (isMasked) {
                    vh.ivHide.setBackgroundResource(R.drawable.icon_eye_hide)
                    vh.tvName.text = maskName(userMe.name)
                } else {
                    vh.ivHide.setBackgroundResource(R.drawable.icon_eye_show)
                    vh.tvName.text = userMe.name
                }
            }
        //加载用户头像
        val avatarUrl = userMe.avatar
        vh.ivAvatar.load(avatarUrl)
        vh.ivAvatar.scopedClicks(vh)
            .subscribe {
                //展示图片
                ImagePreviewActivity.start(vh.ivAvatar.context, listOf(avatarUrl))
            }
    }

    /**
     * Keeps the first character of the trimmed name and stars the rest, so " Anna" becomes "A***".
     * A one-character name is kept as is, and null or blank gives an empty string.
     */
    private fun maskName(name: String?): String {
        if (name.isNullOrBlank()) return ""
        val trim = name.trim()
        if (trim.length == 1) return trim
        val builder = StringBuilder()
        builder.append(trim[0])
        for (i in 1 until trim.length) {
            builder.append("*")
        }
        return builder.toString()
    }

    class VH(itemView: View) : AutoDisposeViewHolder(itemView) {
        val ivAvatar: AsyncImageView = itemView.findViewById(R.id.account_iv_header_avatar)
        val ivSex: AppCompatImageView = itemView.findViewById(R.id.account_iv_header_sex)
        val ivHide: AppCompatImageView = itemView.findViewById(R.id.account_iv_header_hide)
        val tvName: AppCompatTextView = itemView.findViewById(R.id.account_iv_header_name)
        val tvPostName: AppCompatTextView = itemView.findViewById(R.id.account_iv_header_post_name)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH {
        val view = inflater.inflate(R.layout.m_account_me_header_item_binder, parent, false)
        return VH(view)
    }
}
