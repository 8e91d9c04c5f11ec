package cn.quadato.igs.ui

/** What a web page offers for sharing: its link, title, description and icons. */
data class WebJsControl(
    val sourceUrl: String? = null,
    val title: String? = null,
    val description: String? = null,
    val descriptionOrigin: String? = null,
    val iconOriginUrl: String? = null,
    val iconAllUrl: String? = null
)
