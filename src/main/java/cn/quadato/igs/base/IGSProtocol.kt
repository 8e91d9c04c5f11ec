package cn.quadato.igs.base

import cn.quadato.igs.di.CoreModule

/** The app's addresses: relative OSS links of the back end made into full URLs. */
object IGSProtocol {
    /** A link with a scheme (or an empty one) as is, else under the back end's host. */
    fun getFullUrl(link: String): String {
        if (link.isEmpty() || link.contains("://")) return link
        val host = System.getProperty(CoreModule.API_HOST_SETTING, CoreModule.DEFAULT_API_HOST)
        return host.trimEnd('/') + "/" + link.trimStart('/')
    }

    /** What a path shows: a local file path as a file uri, anything else as getFullUrl gives it. */
    fun getRealUrl(path: String): String =
        if (path.startsWith("/")) "file://$path" else getFullUrl(path)
}
