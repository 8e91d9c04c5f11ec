package com.sankuai.erp.component.appinit.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the appinit library (not served): marks an init item. The library's build plugin
 * turns these into the generated ChildInitTables; here the tables are in the source.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface AppInit {
    String description() default "";

    int priority() default 0;
}
