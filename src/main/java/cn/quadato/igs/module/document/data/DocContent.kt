package cn.quadato.igs.module.document.data

/** A row of a document's content: an optional icon (0 for none), a title and its text. */
data class DocContent(
    val icon: Int,
    val title: String,
    val content: String,
    val type: Int,
    val fieldId: String? = null,
)
