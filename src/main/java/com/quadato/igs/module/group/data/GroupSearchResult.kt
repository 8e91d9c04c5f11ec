package com.quadato.igs.module.group.data

/** A group found for the user, as a forward picks it. */
class GroupSearchResult(val id: String, private val groupName: String, private val avatar: String = "") {
    fun name() = groupName

    fun portrait() = avatar
}
