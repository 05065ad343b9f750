/*
 * Holds a one-element int array with a single fixed resource id.
 */
package app.blur;

public final class BlurAttrs {
    public static final int[] attrs = new int[]{0x7F020039};
}
