/*
 * Configuration keys for the workbench module: module "workbench", menu "workbench".
 */
package cn.quadato.igs.core

object WorkbenchMenu : ConfigMenu("workbench", "workbench")
