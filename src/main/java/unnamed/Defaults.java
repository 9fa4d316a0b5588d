/*
 * Holds one shared int constant, DEFAULT, with the value 1.
 */
package unnamed;

public final class Defaults {
    public static final int DEFAULT = 0x1;
}
