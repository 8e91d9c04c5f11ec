/*
 * Registers one startup item, UIInit, under android-gtzw-home:common-ui, with no declared
 * dependencies and the caller's priority.
 */
package com.sankuai.erp.component.appinit.generated;

import com.sankuai.erp.component.appinit.common.AppInitItem;
import com.sankuai.erp.component.appinit.common.ChildInitTable;

public class AndroidGtzwHomeCommonUiChildInitTable extends ChildInitTable{
    public AndroidGtzwHomeCommonUiChildInitTable(int priority){
        this.priority = priority;
        setCoordinate("android-gtzw-home:common-ui");
        setDependencies(null);
        // The id is the coordinate followed by :UIInit; the final argument repeats the coordinate.
        add(new AppInitItem("cn.quadato.igs.init.UIInit",0,1,"android-gtzw-home:common-ui:UIInit","","titlebar","false","android-gtzw-home:common-ui"));
    }

}
