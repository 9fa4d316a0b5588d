/*
 * Runtime-retained annotation carrying one string, so reflection can read it.
 */
package cn.branolix.app.extra;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 作用：移动统计注解
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface MobClickName {
    public String value();
}
