package cn.quadato.igs.core.data

/** The splash ad: its image, link, title and seconds on screen. */
data class AdConfig(
    val link: String = "",
    val title: String = "",
    val imageUrl: String = "",
    val isInternalLink: Boolean = false,
    val duration: Int = 0,
    val enabled: Boolean = false
)
