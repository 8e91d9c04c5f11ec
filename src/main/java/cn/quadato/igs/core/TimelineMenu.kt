/*
 * Module key "timeline", with its menu found under "work_circle".
 */
package cn.quadato.igs.core

object TimelineMenu : ConfigMenu("timeline", "work_circle")
