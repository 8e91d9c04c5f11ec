/*
 * One person search hit; key is the keyword highlighted in name.
 */
package cn.quadato.igs.module.contact.search

data class SearchResultInfo(
    var key: String = "",
    var id: String = "",
    var name: String = "",
    var avatar: String = "",
    var describe: String = ""
)
