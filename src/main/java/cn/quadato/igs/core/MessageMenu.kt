/*
 * Configuration keys for the message module: module "message", menu "message".
 */
package cn.quadato.igs.core

object MessageMenu : ConfigMenu("message", "message")
