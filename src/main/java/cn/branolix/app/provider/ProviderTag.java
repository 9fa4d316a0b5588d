/*
 * Runtime-retained type annotation naming a BaseFtProvider subclass for the annotated class, so it
 * can be read by reflection.
 */
package cn.branolix.app.provider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ProviderTag {
    Class<? extends BaseFtProvider> value();
}
