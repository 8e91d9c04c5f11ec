/*
 * Registers one startup item, WorkbenchInit, under android-gtzw-home:module-workbench, with no
 * declared dependencies and the caller's priority.
 */
package com.sankuai.erp.component.appinit.generated;

import com.sankuai.erp.component.appinit.common.AppInitItem;
import com.sankuai.erp.component.appinit.common.ChildInitTable;

public class AndroidGtzwHomeModuleWorkbenchChildInitTable extends ChildInitTable{
    public AndroidGtzwHomeModuleWorkbenchChildInitTable(int priority){
        this.priority = priority;
        setCoordinate("android-gtzw-home:module-workbench");
        setDependencies(null);
        // The class is given only as a string, so its package must match exactly; the id is the
        // coordinate plus :WorkbenchInit.
        add(new AppInitItem("cn.quadato.igs.module.workbench.WorkbenchInit",0,203,"android-gtzw-home:module-workbench:WorkbenchInit","","Workbench","false","android-gtzw-home:module-workbench"));
    }

}
