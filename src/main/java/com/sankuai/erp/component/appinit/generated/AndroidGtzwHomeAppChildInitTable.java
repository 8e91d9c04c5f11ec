/*
 * Registers two startup items, PushInit and SaInit, under the coordinate android-gtzw-home:app,
 * with no declared dependencies and the priority the caller passes in.
 */
package com.sankuai.erp.component.appinit.generated;

import com.sankuai.erp.component.appinit.common.AppInitItem;
import com.sankuai.erp.component.appinit.common.ChildInitTable;

public class AndroidGtzwHomeAppChildInitTable extends ChildInitTable{
    public AndroidGtzwHomeAppChildInitTable(int priority){
        this.priority = priority;
        setCoordinate("android-gtzw-home:app");
        setDependencies(null);
        // PushInit also exists under com.quadato in module-push; the module-prefixed ids keep the
        // two items apart.
        add(new AppInitItem("cn.quadato.igs.module.push.PushInit",0,100,"android-gtzw-home:app:PushInit","","jPush","false","android-gtzw-home:app"));
        // As with PushInit, the id is the coordinate plus a colon and the simple class name;
        // unlike PushInit, the sixth string is empty.
        add(new AppInitItem("cn.quadato.igs.SaInit",0,50,"android-gtzw-home:app:SaInit","","","false","android-gtzw-home:app"));
    }

}
