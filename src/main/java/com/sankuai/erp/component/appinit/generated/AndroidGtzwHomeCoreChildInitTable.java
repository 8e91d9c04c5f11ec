/*
 * Registers one startup item, WechatInit, under android-gtzw-home:core, with no declared
 * dependencies and the caller's priority.
 */
package com.sankuai.erp.component.appinit.generated;

import com.sankuai.erp.component.appinit.common.AppInitItem;
import com.sankuai.erp.component.appinit.common.ChildInitTable;

public class AndroidGtzwHomeCoreChildInitTable extends ChildInitTable{
    public AndroidGtzwHomeCoreChildInitTable(int priority){
        this.priority = priority;
        setCoordinate("android-gtzw-home:core");
        setDependencies(null);
        // Both the fifth and sixth strings are empty for this item.
        add(new AppInitItem("cn.quadato.igs.core.WechatInit",0,48,"android-gtzw-home:core:WechatInit","","","false","android-gtzw-home:core"));
    }

}
