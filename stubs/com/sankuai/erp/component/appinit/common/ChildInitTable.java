package com.sankuai.erp.component.appinit.common;

import java.util.ArrayList;

/**
 * Stand-in for the appinit library (not served): the init items of one module. The generated
 * tables set the module priority, the module's coordinate (its name) and its dependencies.
 */
public class ChildInitTable extends ArrayList<AppInitItem> {
    public int priority;
    private String coordinate;

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public void setDependencies(String dependencies) {
    }

    public String getCoordinate() {
        return coordinate;
    }
}
