package cn.quadato.igs.common.pictureselector

import android.net.Uri
import com.luck.picture.lib.entity.LocalMedia

/** A picked picture as a local Media. */
fun LocalMedia.localToMedia(): Media = Media(uri = Uri.parse(path))

/** The Media already kept for this path, else a new one. */
fun LocalMedia.localToMediaReplacing(byPath: Map<String, Media>): Media = byPath[path] ?: localToMedia()
