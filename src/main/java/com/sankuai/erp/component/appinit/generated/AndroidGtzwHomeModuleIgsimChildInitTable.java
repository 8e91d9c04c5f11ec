package com.sankuai.erp.component.appinit.generated;

import com.sankuai.erp.component.appinit.common.AppInitItem;
import com.sankuai.erp.component.appinit.common.ChildInitTable;

public class AndroidGtzwHomeModuleIgsimChildInitTable extends ChildInitTable{
    public AndroidGtzwHomeModuleIgsimChildInitTable(int priority){
        this.priority = priority;
        setCoordinate("android-gtzw-home:module-igsim");
        setDependencies(null);
        // The package prefix is com.quadato here; the string must name the class exactly as
        // declared.
        add(new AppInitItem("com.quadato.igs.module.IgsIMInit",0,100,"android-gtzw-home:module-igsim:IgsIMInit","","igsIm","false","android-gtzw-home:module-igsim"));
    }

}
