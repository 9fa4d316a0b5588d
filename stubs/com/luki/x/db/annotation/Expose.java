/*
 * Stand-in for com.luki.x.db.annotation.Expose of the luki "x" Android library (not served by any
 * registry). Marks a field DBHelper leaves out of the table (state kept only in memory).
 */
package com.luki.x.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Expose {
}
