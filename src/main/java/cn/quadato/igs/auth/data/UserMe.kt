/*
 * The logged-in user as stored in preferences.
 */
package cn.quadato.igs.auth.data

/** The logged-in user. */
data class UserMe(
    val userId: String = "",
    val displayName: String = "",
    val account: String = "",
    val name: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val avatar: String? = null,
    val postNames: List<String> = emptyList(),
    val sex: Int = 0,
    val channel: String = ""
) {
    /**
     * Outside the constructor, so not part of equals, hashCode or copy.
     */
    var city: String? = null
}
