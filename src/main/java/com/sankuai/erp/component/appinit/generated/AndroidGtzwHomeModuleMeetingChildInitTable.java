/*
 * Registers one startup item, MeetingInit, under android-gtzw-home:module-meeting, with no
 * declared dependencies and the caller's priority.
 */
package com.sankuai.erp.component.appinit.generated;

import com.sankuai.erp.component.appinit.common.AppInitItem;
import com.sankuai.erp.component.appinit.common.ChildInitTable;

public class AndroidGtzwHomeModuleMeetingChildInitTable extends ChildInitTable{
    public AndroidGtzwHomeModuleMeetingChildInitTable(int priority){
        this.priority = priority;
        setCoordinate("android-gtzw-home:module-meeting");
        setDependencies(null);
        // The id is the coordinate plus :MeetingInit, and the last argument repeats the
        // coordinate.
        add(new AppInitItem("cn.quadato.igs.module.meeting.MeetingInit",0,201,"android-gtzw-home:module-meeting:MeetingInit","","Meeting","false","android-gtzw-home:module-meeting"));
    }

}
