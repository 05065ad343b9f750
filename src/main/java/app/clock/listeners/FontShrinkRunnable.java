/*
 * Shrinks the clock text when it does not fit on one line. If the hour, minute or second view
 * wraps, the current font's stored scale factor and the activity's hourSize are both cut by a
 * tenth, and applyTextStyles redraws the text.
 */
package app.clock.listeners;

import com.pelteria.app.hugelockscreenclock.MainActivity;

public final class FontShrinkRunnable implements Runnable {
    @Override
    public final void run() {
        // Check if any of the three text views (hour, minute, second) have more than 1 line.
        // If they do, shrink the font size.
        if (activity.hourView.getLineCount() > 1 || activity.minuteView.getLineCount() > 1 ||
                activity.secondView.getLineCount() > 1) {
            // The stored font index chooses which fixFont key to scale, and an unset font reads as
            // 5. Any index outside 0 to 8 skips the stored scale but still shrinks hourSize below.
            switch (activity.prefs.getInt("font", 5)) {
                case 0:
                    // The stored scale falls by 10% each time a view wraps: 1.0 becomes 0.9, then
                    // 0.81, then 0.729.
                    activity.prefs.edit().putFloat("fixFont0", activity.prefs.getFloat("fixFont0", 1.0f) * 9.0F / 10.0F).apply();
                    break;
                case 1:
                    activity.prefs.edit().putFloat("fixFont1", activity.prefs.getFloat("fixFont1", 1.0f) * 9.0F / 10.0F).apply();
                    break;
                case 2:
                    activity.prefs.edit().putFloat("fixFont2", activity.prefs.getFloat("fixFont2", 1.0f) * 9.0F / 10.0F).apply();
                    break;
                case 3:
                    activity.prefs.edit().putFloat("fixFont3", activity.prefs.getFloat("fixFont3", 1.0f) * 9.0F / 10.0F).apply();
                    break;
                case 4:
                    activity.prefs.edit().putFloat("fixFont4", activity.prefs.getFloat("fixFont4", 1.0f) * 9.0F / 10.0F).apply();
                    break;
                case 5:
                    activity.prefs.edit().putFloat("fixFont5", activity.prefs.getFloat("fixFont5", 1.0f) * 9.0F / 10.0F).apply();
                    break;
                case 6:
                    activity.prefs.edit().putFloat("fixFont6", activity.prefs.getFloat("fixFont6", 1.0f) * 9.0F / 10.0F).apply();
                    break;
                case 7:
                    activity.prefs.edit().putFloat("fixFont7", activity.prefs.getFloat("fixFont7", 1.0f) * 9.0F / 10.0F).apply();
                    break;
                case 8:
                    activity.prefs.edit().putFloat("fixFont8", activity.prefs.getFloat("fixFont8", 1.0f) * 9.0F / 10.0F).apply();
                    break;
            }
            // hourSize takes the same 10% step as the stored scale, so the live text shrinks now
            // and the saved factor keeps that size for later.
            activity.hourSize = activity.hourSize * 9.0F / 10.0F;
            // Each run takes only one step; if the text still wraps after this restyle, only
            // another run shrinks it further.
            activity.applyTextStyles();
        }
    }

    public FontShrinkRunnable(MainActivity activity) {
        this.activity = activity;
    }
    public final MainActivity activity;
}
