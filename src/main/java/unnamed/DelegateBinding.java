/*
 * Runtime-visible type annotation that names which FragmentDelegate subclass belongs to the
 * annotated class, readable through reflection.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface DelegateBinding {

    Class<? extends FragmentDelegate> delegateClass();
}
