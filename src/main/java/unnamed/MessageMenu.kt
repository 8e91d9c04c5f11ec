package unnamed

object MessageMenu : ConfigMenu("message", "message")
