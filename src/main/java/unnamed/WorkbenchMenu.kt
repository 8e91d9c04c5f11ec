package unnamed

object WorkbenchMenu : ConfigMenu("workbench", "workbench")
