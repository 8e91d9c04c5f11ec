package com.quadato.igs.module.utils

import com.quadato.igs.module.igsim.R
import java.util.Locale

object FileUtils {
    /** The icon of a file by its name's extension. */
    fun getFileIconRes(fileName: String?): Int =
        when (fileName.orEmpty().substringAfterLast('.', "").lowercase(Locale.ROOT)) {
            "doc", "docx" -> R.drawable.ic_file_word
            "xls", "xlsx" -> R.drawable.ic_file_excel
            "ppt", "pptx" -> R.drawable.ic_file_ppt
            "pdf" -> R.drawable.ic_file_pdf
            else -> R.drawable.ic_file_other
        }

    /** A size in bytes as people read it, e.g. 1536 gives "1.5 KB". */
    fun formatFileSize(size: Long): String {
        if (size < 1024) return "$size B"
        val units = arrayOf("KB", "MB", "GB")
        var value = size / 1024.0
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return String.format(Locale.ROOT, "%.1f %s", value, units[unit])
    }
}
