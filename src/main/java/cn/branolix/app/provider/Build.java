/*
 * Holds a single integer version constant for the provider package.
 */
package cn.branolix.app.provider;

public final class Build {
    public static final int VERSION = 1;
}
