/*
 * Registers one startup item, PushInit, under android-gtzw-home:module-push, with no declared
 * dependencies and the caller's priority.
 */
package com.sankuai.erp.component.appinit.generated;

import com.sankuai.erp.component.appinit.common.AppInitItem;
import com.sankuai.erp.component.appinit.common.ChildInitTable;

public class AndroidGtzwHomeModulePushChildInitTable extends ChildInitTable{
    public AndroidGtzwHomeModulePushChildInitTable(int priority){
        this.priority = priority;
        setCoordinate("android-gtzw-home:module-push");
        setDependencies(null);
        // The class string starts with com.quadato, unlike the app table's PushInit, and it must
        // match the declared package exactly.
        add(new AppInitItem("com.quadato.igs.module.push.PushInit",0,50,"android-gtzw-home:module-push:PushInit","","","false","android-gtzw-home:module-push"));
    }

}
