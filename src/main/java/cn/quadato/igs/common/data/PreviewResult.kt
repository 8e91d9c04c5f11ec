package cn.quadato.igs.common.data

/** The online preview of a file: the address of its preview page. */
data class PreviewResult(val url: String? = null)
