package unnamed

object AccountMenu : ConfigMenu("account", "account")
