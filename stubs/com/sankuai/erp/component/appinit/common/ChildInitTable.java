package com.sankuai.erp.component.appinit.common;

import java.util.ArrayList;

/**
 * Stand-in for the appinit library (not served): the init items of one module. The generated
 * tables set the module priority (a), the module name (n) and its dependency (v).
 */
public class ChildInitTable extends ArrayList<AppInitItem> {
    public int a;
    private String moduleName;

    public void n(String moduleName) {
        this.moduleName = moduleName;
    }

    public void v(String dependsOn) {
    }

    public String getModuleName() {
        return moduleName;
    }
}
