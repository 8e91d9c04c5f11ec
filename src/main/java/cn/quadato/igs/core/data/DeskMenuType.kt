/*
 * The kinds of desk menu; CONFIG is the only one.
 */
package cn.quadato.igs.core.data

enum class DeskMenuType { CONFIG }
