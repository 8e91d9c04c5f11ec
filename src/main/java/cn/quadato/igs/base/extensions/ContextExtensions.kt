package cn.quadato.igs.base.extensions

import android.content.Context
import android.widget.Toast

fun Context.showToast(text: String) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}

fun toast(context: Context, text: String) = context.showToast(text)
