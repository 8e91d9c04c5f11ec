package cn.quadato.igs.common.data

/** A file the app knows by id, url and name. */
data class LocalFile(val id: String? = null, val url: String = "", val name: String = "")
