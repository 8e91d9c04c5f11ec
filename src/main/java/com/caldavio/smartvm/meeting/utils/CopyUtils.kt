/*
 * Puts a plain-text number on the system clipboard and can confirm it with a success toast.
 */
package com.caldavio.smartvm.meeting.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object CopyUtils {
    /**
     * 复制至剪切板..
     * @param context 上下文
     * @param hyNo 号码
     * @param mes Toast提示
     */
    fun copyInvitationCode(context: Context, hyNo: String, mes: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip label is null; only the text is set.
        val clip = ClipData.newPlainText(null, hyNo)
        clipboard.setPrimaryClip(clip)
        // An empty message copies silently with no toast.
        if (mes.isNotEmpty()) {
            SmartVCToastUtils.showSuccessShort(mes)
        }
    }
}
