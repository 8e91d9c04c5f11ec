package unnamed

object BusinessesBaseMenu : ConfigMenu("businesses", "businesses_base")
