/*
 * Registers one startup item, UserInit, under android-gtzw-home:module-user, with no declared
 * dependencies and the caller's priority.
 */
package com.sankuai.erp.component.appinit.generated;

import com.sankuai.erp.component.appinit.common.AppInitItem;
import com.sankuai.erp.component.appinit.common.ChildInitTable;

public class AndroidGtzwHomeModuleUserChildInitTable extends ChildInitTable{
    public AndroidGtzwHomeModuleUserChildInitTable(int priority){
        this.priority = priority;
        setCoordinate("android-gtzw-home:module-user");
        setDependencies(null);
        // The class lives in a contact package while the coordinate says module-user; the id still
        // ends in :UserInit.
        add(new AppInitItem("cn.quadato.igs.module.contact.UserInit",0,199,"android-gtzw-home:module-user:UserInit","","Document","false","android-gtzw-home:module-user"));
    }

}
