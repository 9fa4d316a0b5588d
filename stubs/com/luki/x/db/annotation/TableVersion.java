/*
 * Stand-in for com.luki.x.db.annotation.TableVersion of the luki "x" Android library (not served by
 * any registry). The version of a bean's table: DBHelper drops and remakes the table when it changes.
 */
package com.luki.x.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TableVersion {
    int value();
}
