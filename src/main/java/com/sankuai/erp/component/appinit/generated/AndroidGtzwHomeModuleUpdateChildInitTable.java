package com.sankuai.erp.component.appinit.generated;

import com.sankuai.erp.component.appinit.common.AppInitItem;
import com.sankuai.erp.component.appinit.common.ChildInitTable;

public class AndroidGtzwHomeModuleUpdateChildInitTable extends ChildInitTable{
    public AndroidGtzwHomeModuleUpdateChildInitTable(int priority){
        this.priority = priority;
        setCoordinate("android-gtzw-home:module-update");
        setDependencies(null);
        // UpdateInit is under com.quadato; this string must match that package, as the compiler will
        // not check it.
        add(new AppInitItem("com.quadato.igs.module.update.UpdateInit",0,199,"android-gtzw-home:module-update:UpdateInit","","Update","false","android-gtzw-home:module-update"));
    }

}
