/*
 * Configuration keys for the account module: module "account", menu "account".
 */
package cn.quadato.igs.core

object AccountMenu : ConfigMenu("account", "account")
