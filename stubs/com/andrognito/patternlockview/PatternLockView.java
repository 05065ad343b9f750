// Stand-in for the pattern lock view library (com.andrognito.patternlockview, not served): a 3x3 grid of dots that
// follows the finger and reports the start, each cell added, the completed pattern and each clearing to the
// listeners in r. Only the members that the app calls; k() clears the pattern.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import patternlock.callback.PatternListener;

public class PatternLockView extends View {

    /**
     * One dot of the grid, by row and column from the top left.
     */
    public static final class Dot {
        public final int row;
        public final int column;

        public Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    private static final int DOT_COUNT = 3;

    /**
     * The listeners told of each stage of a pattern.
     */
    public final List<PatternListener> r = new ArrayList<>();
    private final List<Dot> pattern = new ArrayList<>();
    private final boolean[][] selected = new boolean[DOT_COUNT][DOT_COUNT];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean tactileFeedback = true;
    private boolean inProgress;
    private float fingerX;
    private float fingerY;

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Always 3 in this stub, whose grid is fixed by DOT_COUNT; the library's view reads its dot
     * count from a layout attribute and defaults to 3.
     */
    public int getDotCount() {
        return DOT_COUNT;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedback = enabled;
    }

    /**
     * Clears the pattern and tells the listeners.
     */
    public void k() {
        pattern.clear();
        for (boolean[] row : selected) java.util.Arrays.fill(row, false);
        inProgress = false;
        invalidate();
        for (PatternListener listener : new ArrayList<>(r)) listener.onPatternCleared();
    }

    private float centerX(int column) {
        return (column + 0.5f) * getWidth() / DOT_COUNT;
    }

    private float centerY(int row) {
        return (row + 0.5f) * getHeight() / DOT_COUNT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / (DOT_COUNT * 8f);
        for (int i = 1; i < pattern.size(); i++) {
            Dot from = pattern.get(i - 1), to = pattern.get(i);
            canvas.drawLine(centerX(from.column), centerY(from.row), centerX(to.column), centerY(to.row), linePaint);
        }
        if (inProgress && !pattern.isEmpty()) {
            Dot last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), fingerX, fingerY, linePaint);
        }
        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                // The colours are fixed to white and grey here; the library's view takes its dot
                // and path colours from layout attributes and from its view mode, such as correct
                // or wrong.
                dotPaint.setColor(selected[row][column] ? Color.WHITE : Color.GRAY);
                canvas.drawCircle(centerX(column), centerY(row), selected[row][column] ? radius * 1.5f : radius, dotPaint);
            }
        }
    }

    /**
     * Adds the dot under the finger, if it is near enough to a dot's centre and not yet in the pattern.
     */
    private void addDotAt(float x, float y) {
        int column = (int) (x * DOT_COUNT / getWidth());
        int row = (int) (y * DOT_COUNT / getHeight());
        if (row < 0 || row >= DOT_COUNT || column < 0 || column >= DOT_COUNT || selected[row][column]) return;
        float hitRadius = Math.min(getWidth(), getHeight()) / (DOT_COUNT * 2.5f);
        if (Math.hypot(x - centerX(column), y - centerY(row)) > hitRadius) return;
        selected[row][column] = true;
        pattern.add(new Dot(row, column));
        if (tactileFeedback) performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        for (PatternListener listener : new ArrayList<>(r)) listener.onPatternCellAdded(new ArrayList<>(pattern));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                k();
                inProgress = true;
                for (PatternListener listener : new ArrayList<>(r)) listener.onPatternStart();
                addDotAt(fingerX, fingerY);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) addDotAt(event.getHistoricalX(i), event.getHistoricalY(i));
                addDotAt(fingerX, fingerY);
                break;
            case MotionEvent.ACTION_UP:
                addDotAt(fingerX, fingerY);
                inProgress = false;
                if (!pattern.isEmpty()) {
                    for (PatternListener listener : new ArrayList<>(r)) listener.onPatternDetected(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                k();
                break;
        }
        invalidate();
        return true;
    }
}
