/*
 * Registers one startup item, DocumentInit, under android-gtzw-home:module-document, with no
 * declared dependencies and the caller's priority.
 */
package com.sankuai.erp.component.appinit.generated;

import com.sankuai.erp.component.appinit.common.AppInitItem;
import com.sankuai.erp.component.appinit.common.ChildInitTable;

public class AndroidGtzwHomeModuleDocumentChildInitTable extends ChildInitTable{
    public AndroidGtzwHomeModuleDocumentChildInitTable(int priority){
        this.priority = priority;
        setCoordinate("android-gtzw-home:module-document");
        setDependencies(null);
        // The class is given only as a string, so its package must match the declared one exactly;
        // the id ends in the same simple name.
        add(new AppInitItem("cn.quadato.igs.module.document.DocumentInit",0,199,"android-gtzw-home:module-document:DocumentInit","","Document","false","android-gtzw-home:module-document"));
    }

}
