/*
 * Inflates a layout with two seek bars and a text: one bar holds a random gap position, the other
 * is dragged by the user. On release, check compares the two positions and asks the listener for
 * the text to show. The failure count and the touch start time persist between attempts, and
 * newGap both moves the gap and returns the slider to 0.
 */
package cn.quadato.igs.ui.widget.captcha

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import cn.quadato.igs.R
import kotlin.random.Random

/**
 * A slider captcha: the user slides the block onto the gap. Released within TOLERANCE of the gap
 * it passes; otherwise it fails and a new gap is set, up to MAX_FAILURES times. The listener's
 * answers are shown under the slider.
 */
class Captcha @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface CaptchaListener {
        fun onSuccess(useTime: Long): String

        fun onFailed(tryNum: Int): String

        fun onMaxFailed(): String
    }

    companion object {
        const val TOLERANCE = 3
        const val MAX_FAILURES = 3
    }

    private var listener: CaptchaListener? = null
    private val gap: SeekBar
    private val slider: SeekBar
    private val message: TextView
    private var failures = 0
    private var startedAt = 0L

    /** Where the gap is, in the slider's 0..100. */
    val gapProgress: Int get() = gap.progress

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.captcha_view, this, true)
        gap = findViewById(R.id.captcha_gap)
        slider = findViewById(R.id.captcha_slider)
        message = findViewById(R.id.captcha_message)
        // The gap bar only marks a position; disabling it keeps the user from moving it.
        gap.isEnabled = false
        newGap()
        slider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Timing starts at the touch, so the useTime given to onSuccess is the
                // milliseconds from grabbing the slider to letting it go.
                startedAt = SystemClock.uptimeMillis()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                check(seekBar.progress)
            }
        })
    }

    fun setCaptchaListener(listener: CaptchaListener) {
        this.listener = listener
    }

    private fun check(progress: Int) {
        // With no listener set, a release is neither judged nor counted, and the gap stays where
        // it is.
        val callback = listener ?: return
        // With the gap at 60, a release anywhere from 57 to 63 passes and 64 fails.
        if (Math.abs(progress - gap.progress) <= TOLERANCE) {
            message.text = callback.onSuccess(SystemClock.uptimeMillis() - startedAt)
            // After a pass the slider is disabled, so it cannot be dragged to a second check.
            slider.isEnabled = false
            return
        }
        failures++
        message.text = if (failures >= MAX_FAILURES) callback.onMaxFailed() else callback.onFailed(failures)
        // Reaching the limit resets the count, so the next attempts start again from 1 rather than
        // ending the captcha.
        if (failures >= MAX_FAILURES) failures = 0
        newGap()
    }

    private fun newGap() {
        // The upper bound is exclusive, so the gap lands from 30 to 94, well beyond the tolerance
        // from the slider's start at 0.
        gap.progress = Random.nextInt(30, 95)
        slider.progress = 0
    }
}
