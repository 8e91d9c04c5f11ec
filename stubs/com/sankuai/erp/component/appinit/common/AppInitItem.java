package com.sankuai.erp.component.appinit.common;

/**
 * Stand-in for the appinit library (not served): one init item of a ChildInitTable, named by its
 * class; a higher priority runs first within its table.
 */
public class AppInitItem {
    public final String className;
    public final int priority;
    public final String id;
    public final String description;

    public AppInitItem(String className, int process, int priority, String id, String dependOn,
                       String description, String onlyForDebug, String moduleName) {
        this.className = className;
        this.priority = priority;
        this.id = id;
        this.description = description;
    }
}
