/*
 * Registers one startup item, TbsServiceInit, under android-gtzw-home:common-file, with no
 * declared dependencies and the caller's priority.
 */
package com.sankuai.erp.component.appinit.generated;

import com.sankuai.erp.component.appinit.common.AppInitItem;
import com.sankuai.erp.component.appinit.common.ChildInitTable;

public class AndroidGtzwHomeCommonFileChildInitTable extends ChildInitTable{
    public AndroidGtzwHomeCommonFileChildInitTable(int priority){
        this.priority = priority;
        setCoordinate("android-gtzw-home:common-file");
        setDependencies(null);
        // The id joins the coordinate and the simple class name with a colon, and the last
        // argument repeats the coordinate.
        add(new AppInitItem("cn.quadato.igs.common.TbsServiceInit",0,200,"android-gtzw-home:common-file:TbsServiceInit","","x5tbs init","false","android-gtzw-home:common-file"));
    }

}
