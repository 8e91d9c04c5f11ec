package unnamed

object TalkMenu : ConfigMenu("talk", "talk")
