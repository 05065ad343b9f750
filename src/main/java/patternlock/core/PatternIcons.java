/*
 * Holds one public static array of eleven fixed integer ids. The class has no methods.
 */
package patternlock.core;

public final class PatternIcons {

    // Resource ids.
    public static final int[] drawableIds = {2130837547, 2130837548, 2130837617, 2130837628, 2130837629, 2130837630,
            2130837631, 2130837705, 2130837715, 2130837716, 2130837812};
}
