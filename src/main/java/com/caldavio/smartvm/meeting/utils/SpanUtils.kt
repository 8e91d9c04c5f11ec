/*
 * Appends text pieces to one SpannableStringBuilder and styles the newest piece, found by its
 * start offset; create hands back that same builder, so later appends change it.
 */
package com.caldavio.smartvm.meeting.utils

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.annotation.ColorInt

/** Builds styled text piece by piece: each setter styles the piece appended last. */
class SpanUtils {
    private val builder = SpannableStringBuilder()
    private var start = 0

    fun append(text: CharSequence): SpanUtils {
        start = builder.length
        builder.append(text)
        return this
    }

    fun setBold(): SpanUtils = span(StyleSpan(Typeface.BOLD))

    fun setForegroundColor(@ColorInt color: Int): SpanUtils = span(ForegroundColorSpan(color))

    fun create(): SpannableStringBuilder = builder

    private fun span(what: Any): SpanUtils {
        // Exclusive ends keep later appends unstyled; after append("Hi ") and append("Bob"),
        // setBold covers offsets 3 to 6.
        builder.setSpan(what, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }
}
