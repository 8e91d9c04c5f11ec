/*
 * One department search hit; key is the keyword highlighted in name.
 */
package cn.quadato.igs.module.contact.search

data class DepartmentResultInfo(
    var key: String = "",
    var id: String = "",
    var type: String = "",
    var name: String = "",
    var fullName: String = ""
)
