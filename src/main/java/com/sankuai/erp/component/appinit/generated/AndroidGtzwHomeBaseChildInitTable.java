/*
 * Registers LoggerInit and ThreeTenABPInit under the coordinate android-gtzw-home:base, with no
 * declared dependencies and the caller's priority.
 */
package com.sankuai.erp.component.appinit.generated;

import com.sankuai.erp.component.appinit.common.AppInitItem;
import com.sankuai.erp.component.appinit.common.ChildInitTable;

public class AndroidGtzwHomeBaseChildInitTable extends ChildInitTable{
    public AndroidGtzwHomeBaseChildInitTable(int priority){
        this.priority = priority;
        setCoordinate("android-gtzw-home:base");
        setDependencies(null);
        // Only a string names the class, so the compiler does not catch a renamed or moved class;
        // the id ends with the same simple name.
        add(new AppInitItem("cn.quadato.igs.base.common.logger.LoggerInit",0,201,"android-gtzw-home:base:LoggerInit","","Logger","false","android-gtzw-home:base"));
        add(new AppInitItem("cn.quadato.igs.base.common.ThreeTenABPInit",0,50,"android-gtzw-home:base:ThreeTenABPInit","","ThreeTenABP","false","android-gtzw-home:base"));
    }

}
