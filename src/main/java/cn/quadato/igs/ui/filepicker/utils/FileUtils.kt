/*
 * Maps a file name to one of the FilePickerConst kinds by the text after its last dot, compared in
 * lower case so that case does not matter.
 */
package cn.quadato.igs.ui.filepicker.utils

import cn.quadato.igs.ui.filepicker.FilePickerConst
import java.util.Locale

/**
 * A name with no dot, or ending in a dot, yields an empty extension and so UNKNOWN; for example
 * report.PDF gives PDF and archive.tar.gz gives UNKNOWN.
 */
object FileUtils {
    /** The kind of a file by its name's extension. */
    fun getFileType(name: String): FilePickerConst.FILE_TYPE =
        when (name.substringAfterLast('.', "").lowercase(Locale.ROOT)) {
            "xls", "xlsx" -> FilePickerConst.FILE_TYPE.EXCEL
            "doc", "docx" -> FilePickerConst.FILE_TYPE.WORD
            "pdf" -> FilePickerConst.FILE_TYPE.PDF
            "ppt", "pptx" -> FilePickerConst.FILE_TYPE.PPT
            "txt" -> FilePickerConst.FILE_TYPE.TXT
            "zip", "rar", "7z" -> FilePickerConst.FILE_TYPE.ZIP
            "png", "jpg", "jpeg", "gif", "bmp", "webp" -> FilePickerConst.FILE_TYPE.IMG
            else -> FilePickerConst.FILE_TYPE.UNKNOWN
        }
}
