package com.sankuai.erp.component.appinit.generated;

import com.sankuai.erp.component.appinit.common.AppInitItem;
import com.sankuai.erp.component.appinit.common.ChildInitTable;

public class AndroidGtzwHomeModuleAnnouncementChildInitTable extends ChildInitTable{
    public AndroidGtzwHomeModuleAnnouncementChildInitTable(int priority){
        this.priority = priority;
        setCoordinate("android-gtzw-home:module-announcement");
        setDependencies(null);
        // This class sits under com.quadato, not cn.quadato; the string has to match the real package
        // exactly.
        add(new AppInitItem("com.quadato.igs.module.announcement.AnnouncementInit",0,199,"android-gtzw-home:module-announcement:AnnouncementInit","","Announcement","false","android-gtzw-home:module-announcement"));
    }

}
