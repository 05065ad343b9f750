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
                                         List<PatternLockView.Dot> pattern) {
        // A null pattern and an empty list both give the empty string.
        if (pattern == null) {
            return "";
        }
        final int patternSize = pattern.size();

        StringBuilder res = new StringBuilder();
        for (int i = 0; i < patternSize; i++) {
            PatternLockView.Dot cellHolder = pattern.get(i);
            // Each cell becomes row * getDotCount() + column. With 3 dots, row 2 and column 1 give 7.
            // Numbers are joined with no separator, so a value of 10 or more takes two characters.
            res.append(cellHolder.row * patternView.getDotCount() + cellHolder.column);
        }
        return res.toString();
    }
}
