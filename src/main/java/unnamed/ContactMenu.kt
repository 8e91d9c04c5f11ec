package unnamed

object ContactMenu : ConfigMenu("contact", "contact")
