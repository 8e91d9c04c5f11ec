package cn.quadato.igs.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView

/** An image view whose picture the app sets by resource or loads later. */
open class AsyncImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    fun setActualImageResource(@DrawableRes resId: Int) {
        setImageResource(resId)
    }
}
