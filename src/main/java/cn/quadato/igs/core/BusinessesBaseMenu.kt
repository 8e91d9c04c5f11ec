/*
 * Module key "businesses", with its own menu key "businesses_base".
 */
package cn.quadato.igs.core

object BusinessesBaseMenu : ConfigMenu("businesses", "businesses_base")
