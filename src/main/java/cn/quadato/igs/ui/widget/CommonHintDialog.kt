package cn.quadato.igs.ui.widget

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** A one-button hint: title (none when empty), message and the button's text. */
class CommonHintDialog(
    private val context: Context,
    private val title: String,
    private val buttonText: String,
    private val message: String
) {
    fun showHint() {
        AlertDialog.Builder(context)
            .apply { if (title.isNotEmpty()) setTitle(title) }
            .setMessage(message)
            .setPositiveButton(buttonText, null)
            .show()
    }
}
