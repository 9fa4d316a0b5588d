/*
 * Stand-in for com.luki.x.db.annotation.Unique of the luki "x" Android library (not served by any
 * registry). Marks the field(s) naming a stored bean: saving a bean with the same values replaces it.
 */
package com.luki.x.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Unique {
}
