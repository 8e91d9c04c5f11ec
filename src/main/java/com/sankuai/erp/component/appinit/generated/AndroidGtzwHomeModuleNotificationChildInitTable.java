package com.sankuai.erp.component.appinit.generated;

import com.sankuai.erp.component.appinit.common.AppInitItem;
import com.sankuai.erp.component.appinit.common.ChildInitTable;

public class AndroidGtzwHomeModuleNotificationChildInitTable extends ChildInitTable{
    public AndroidGtzwHomeModuleNotificationChildInitTable(int priority){
        this.priority = priority;
        setCoordinate("android-gtzw-home:module-notification");
        setDependencies(null);
        // NotificationInit lives under com.quadato; a mismatched package in this string goes
        // unnoticed by the compiler.
        add(new AppInitItem("com.quadato.igs.module.NotificationInit",0,199,"android-gtzw-home:module-notification:NotificationInit","","Notification","false","android-gtzw-home:module-notification"));
    }

}
