/*
 * Singleton ConfigMenu instance whose two constructor arguments are both the same string, aichat.
 */
package cn.quadato.igs.core

object AIChatMenu : ConfigMenu("aichat", "aichat")
