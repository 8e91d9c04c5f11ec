/*
 * Registers one startup item, TaskInit, under android-gtzw-home:module-task, with no declared
 * dependencies and the caller's priority.
 */
package com.sankuai.erp.component.appinit.generated;

import com.sankuai.erp.component.appinit.common.AppInitItem;
import com.sankuai.erp.component.appinit.common.ChildInitTable;

public class AndroidGtzwHomeModuleTaskChildInitTable extends ChildInitTable{
    public AndroidGtzwHomeModuleTaskChildInitTable(int priority){
        this.priority = priority;
        setCoordinate("android-gtzw-home:module-task");
        setDependencies(null);
        // Both the fifth and sixth strings are empty here; the id is the coordinate plus
        // :TaskInit.
        add(new AppInitItem("cn.quadato.igs.module.task.TaskInit",0,51,"android-gtzw-home:module-task:TaskInit","","","false","android-gtzw-home:module-task"));
    }

}
