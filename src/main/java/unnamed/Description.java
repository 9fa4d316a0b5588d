/*
 * Runtime annotation carrying a text description, empty by default; ErrorCodes reads it
 * reflectively.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Description {
    String description() default "";
}
