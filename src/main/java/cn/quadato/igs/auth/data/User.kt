package cn.quadato.igs.auth.data

/** A user of the directory, as a forward picks it. */
class User(private val id: String, private val name: String, private val avatar: String = "") {
    fun userId() = id

    fun displayName() = name

    fun portrait() = avatar
}
