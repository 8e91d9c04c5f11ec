/*
 * Provides helpers that convert Attachment to and from LocalFile and Media, pick an icon drawable,
 * and copy an attachment with a new type; JvmName fixes the Java class name.
 */
@file:JvmName("AttachmentKt")

package cn.quadato.igs.common.attachment

import cn.quadato.igs.common.data.LocalFile
import cn.quadato.igs.common.file.R
import cn.quadato.igs.common.pictureselector.Media
import cn.quadato.igs.ui.filepicker.FilePickerConst
import cn.quadato.igs.ui.filepicker.utils.FileUtils

/**
 * Picks the icon by passing name to FileUtils.getFileType, not from the fileType field; any type
 * not listed falls to icon_other.
 */
fun Attachment.getIconResId(): Int {
  return when (FileUtils.getFileType(name)) {
    FilePickerConst.FILE_TYPE.EXCEL -> R.drawable.icon_excel
    FilePickerConst.FILE_TYPE.WORD -> R.drawable.icon_word
    FilePickerConst.FILE_TYPE.PDF -> R.drawable.icon_pdf
    FilePickerConst.FILE_TYPE.PPT -> R.drawable.icon_ppt
    FilePickerConst.FILE_TYPE.TXT -> R.drawable.icon_txt
    FilePickerConst.FILE_TYPE.ZIP -> R.drawable.icon_winrar
    FilePickerConst.FILE_TYPE.IMG -> R.drawable.icon_pic
    else -> R.drawable.icon_other
  }
}

/**
 * Works on a null receiver; it returns true only when the attachment is non-null and its link is
 * non-empty.
 */
fun Attachment?.hasLink(): Boolean {
  return if (this != null && link.isNotEmpty()) {
    true
  } else {
    false
  }
}

fun fromLocalFile(file: LocalFile): Attachment {
  return Attachment(file.id, file.url, file.name)
}

fun fromMedia(media: Media): Attachment {
  return Attachment(id = media.id, link = media.url, localUri = media.uri)
}

fun fromMediaWithType(media: Media, fileType: String): Attachment {
  return Attachment(id = media.id, link = media.url, fileType = fileType)
}

fun Attachment.toMedia(): Media {
  return Media(null, false, id, link)
}

/**
 * Copies only link, name and size along with the new type; id, msg, fileType, open and localUri
 * reset to their defaults.
 */
fun Attachment.withType(type: String): Attachment {
  return Attachment(link = link, name = name, size = size, type = type)
}
