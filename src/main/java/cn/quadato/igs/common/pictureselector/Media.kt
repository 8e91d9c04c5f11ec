package cn.quadato.igs.common.pictureselector

import android.net.Uri
import cn.quadato.igs.base.IGSProtocol

/** A picture of a Gallery: a local one (uri) or a remote attachment (id, url). */
data class Media(val uri: Uri? = null, val isRemote: Boolean = false, val id: String? = null, val url: String = "") {
    fun isLocal(): Boolean = uri != null

    /** The picked uri as the picker names it (LocalMedia.path). */
    fun path(): String? = uri?.toString()

    /** Where the picture is shown from: the local uri, else the full url. */
    fun uri(): Uri = uri ?: Uri.parse(IGSProtocol.getFullUrl(url))
}
