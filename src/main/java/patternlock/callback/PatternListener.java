/*
 * Declares four callbacks for pattern input. Two take no arguments, and two receive a list of
 * PatternLockView dots.
 */
package patternlock.callback;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public interface PatternListener {
    void onPatternStart();
    void onPatternCleared();
    void onPatternCellAdded(List<PatternLockView.Dot> pattern);
    void onPatternDetected(List<PatternLockView.Dot> pattern);
}
