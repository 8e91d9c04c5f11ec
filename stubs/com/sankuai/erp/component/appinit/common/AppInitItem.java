package com.sankuai.erp.component.appinit.common;

/**
 * Stand-in for the appinit library (not served): one init item of a ChildInitTable, named by its
 * class; a higher priority runs first within its table.
 */
public class AppInitItem {
    public final String appInitClassName;
    public final int priority;
    public final String coordinate;
    public final String description;

    public AppInitItem(String appInitClassName, int processOrdinal, int priority, String coordinate, String aheadOf,
                       String description, String onlyForDebug, String moduleCoordinate) {
        this.appInitClassName = appInitClassName;
        this.priority = priority;
        this.coordinate = coordinate;
        this.description = description;
    }
}
