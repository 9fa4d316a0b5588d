/*
 * Runtime-retained annotation carrying the text that ResultCode.getResultText reads by reflection.
 */
package cn.branolix.app.net.task;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ReadText {
    String value() default "";
}
