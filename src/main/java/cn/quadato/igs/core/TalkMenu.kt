/*
 * Configuration keys for the talk module: module "talk", menu "talk".
 */
package cn.quadato.igs.core

object TalkMenu : ConfigMenu("talk", "talk")
