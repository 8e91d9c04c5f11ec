package unnamed

object TimelineMenu : ConfigMenu("timeline", "work_circle")
