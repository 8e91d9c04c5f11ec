/*
 * Configuration keys for the contact module: module "contact", menu "contact".
 */
package cn.quadato.igs.core

object ContactMenu : ConfigMenu("contact", "contact")
