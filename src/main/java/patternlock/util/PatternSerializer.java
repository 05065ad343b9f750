package patternlock.util;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public class PatternSerializer {

    /**
     * Returns the {@link PatternLockView} dots as a string of digit correspondent to each dot
     * in the pattern.
     * The digits are counted from left to right, top to bottom, starting from zero.
     *
     * @param patternView - An instance of {@link PatternLockView}
     * @param pattern     - A list containing the pattern dots
     * @return The {@link PatternLockView} dots as a string of digit correspondent to each dot
     * in the pattern, or an empty string if the pattern is null
     */
    public static String toPatternString(PatternLockView patternView,
                                         List<PatternLockView.c_2> pattern) {
        // A null pattern and an empty list both give the empty string.
        if (pattern == null) {
            return "";
        }
        final int patternSize = pattern.size();

        StringBuilder res = new StringBuilder();
        for (int i = 0; i < patternSize; i++) {
            PatternLockView.c_2 cellHolder = pattern.get(i);
            // Each cell becomes b * getDotCount() + c. With 3 dots, b = 2 and c = 1 give 7.
            // Numbers are joined with no separator, so a value of 10 or more takes two characters.
            res.append(cellHolder.b * patternView.getDotCount() + cellHolder.c);
        }
        return res.toString();
    }
}
