package cn.quadato.igs.base.common

object FileNameUtils {
    /** The last segment of a path, e.g. "/a/b/c.png" gives "c.png". */
    fun getFileName(path: String): String = path.substringAfterLast('/')
}
