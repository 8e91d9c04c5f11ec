/*
 * Registers one startup item, TimelineInit, under android-gtzw-home:module-timeline, with no
 * declared dependencies and the caller's priority.
 */
package com.sankuai.erp.component.appinit.generated;

import com.sankuai.erp.component.appinit.common.AppInitItem;
import com.sankuai.erp.component.appinit.common.ChildInitTable;

public class AndroidGtzwHomeModuleTimelineChildInitTable extends ChildInitTable{
    public AndroidGtzwHomeModuleTimelineChildInitTable(int priority){
        this.priority = priority;
        setCoordinate("android-gtzw-home:module-timeline");
        setDependencies(null);
        // The class is named only by a string, so the compiler does not check it; the id repeats
        // the coordinate and then the simple name.
        add(new AppInitItem("cn.quadato.igs.module.timeline.TimelineInit",0,205,"android-gtzw-home:module-timeline:TimelineInit","","Timeline","false","android-gtzw-home:module-timeline"));
    }

}
