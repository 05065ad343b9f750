/*
 * A Runnable that shrinks the clock text on LockActivity when any of it has wrapped. If the hour,
 * minute or second view spans more than one line, it multiplies the saved factor for the current
 * "font" style by 0.9, multiplies hourScale by 0.9, and re-applies the text styles. The factors
 * are keyed "fixFont0" to "fixFont8" and each starts at 1.0; "font" defaults to 5 when unset. One
 * run shrinks at most once and does not check the line counts again afterwards.
 */
package app.clock.listeners;

import android.content.SharedPreferences;

import com.pelteria.app.hugelockscreenclock.LockActivity;

public final class FontShrinkTask implements Runnable {
    public final LockActivity lockActivity;

    public @Override void run() {
        final LockActivity lockActivity = this.lockActivity;
        // Shrink the font of the selected style by 10% while any clock text wraps
        if (lockActivity.hourView.getLineCount() > 1 || lockActivity.minuteView.getLineCount() > 1 || lockActivity.secondView.getLineCount() > 1) {
            // A "font" value outside 0..8 saves no factor, but hourScale below still shrinks.
            switch (lockActivity.prefs.getInt("font", 5)) {
                case 0: {
                    SharedPreferences.Editor editor = lockActivity.prefs.edit();
                    SharedPreferences prefs = lockActivity.prefs;
                    // Multiplying by 9 and then dividing by 10 gives 0.9 of the old value, so
                    // repeated runs give 1.0, then 0.9, then 0.81. Nothing here resets it.
                    float scale = (9.0F * prefs.getFloat("fixFont0", 1.0F)) / 10.0F;
                    String key = "fixFont0";
                    // apply() updates the in-memory preferences at once and writes to disk later,
                    // so readers of prefs see the new factor straight away.
                    editor.putFloat(key, scale).apply();
                    break;
                }
                case 1: {
                    SharedPreferences.Editor editor = lockActivity.prefs.edit();
                    SharedPreferences prefs = lockActivity.prefs;
                    float scale = (9.0F * prefs.getFloat("fixFont1", 1.0F)) / 10.0F;
                    String key = "fixFont1";
                    editor.putFloat(key, scale).apply();
                    break;
                }
                case 2: {
                    SharedPreferences.Editor editor = lockActivity.prefs.edit();
                    SharedPreferences prefs = lockActivity.prefs;
                    float scale = (9.0F * prefs.getFloat("fixFont2", 1.0F)) / 10.0F;
                    String key = "fixFont2";
                    editor.putFloat(key, scale).apply();
                    break;
                }
                case 3: {
                    SharedPreferences.Editor editor = lockActivity.prefs.edit();
                    SharedPreferences prefs = lockActivity.prefs;
                    float scale = (9.0F * prefs.getFloat("fixFont3", 1.0F)) / 10.0F;
                    String key = "fixFont3";
                    editor.putFloat(key, scale).apply();
                    break;
                }
                case 4: {
                    SharedPreferences.Editor editor = lockActivity.prefs.edit();
                    SharedPreferences prefs = lockActivity.prefs;
                    float scale = (9.0F * prefs.getFloat("fixFont4", 1.0F)) / 10.0F;
                    String key = "fixFont4";
                    editor.putFloat(key, scale).apply();
                    break;
                }
                case 5: {
                    SharedPreferences.Editor editor = lockActivity.prefs.edit();
                    SharedPreferences prefs = lockActivity.prefs;
                    float scale = (9.0F * prefs.getFloat("fixFont5", 1.0F)) / 10.0F;
                    String key = "fixFont5";
                    editor.putFloat(key, scale).apply();
                    break;
                }
                case 6: {
                    SharedPreferences.Editor editor = lockActivity.prefs.edit();
                    SharedPreferences prefs = lockActivity.prefs;
                    float scale = (9.0F * prefs.getFloat("fixFont6", 1.0F)) / 10.0F;
                    String key = "fixFont6";
                    editor.putFloat(key, scale).apply();
                    break;
                }
                case 7: {
                    SharedPreferences.Editor editor = lockActivity.prefs.edit();
                    SharedPreferences prefs = lockActivity.prefs;
                    float scale = (9.0F * prefs.getFloat("fixFont7", 1.0F)) / 10.0F;
                    String key = "fixFont7";
                    editor.putFloat(key, scale).apply();
                    break;
                }
                // Last case, so no break is needed.
                case 8: {
                    SharedPreferences.Editor editor = lockActivity.prefs.edit();
                    SharedPreferences prefs = lockActivity.prefs;
                    float scale = (9.0F * prefs.getFloat("fixFont8", 1.0F)) / 10.0F;
                    String key = "fixFont8";
                    editor.putFloat(key, scale).apply();
                }
            }

            // hourScale is a field of LockActivity rather than a preference, and it shrinks
            // whichever font branch ran.
            lockActivity.hourScale = (9.0F * lockActivity.hourScale) / 10.0F;
            // Called after both values change, so the re-styling runs with the smaller scales in
            // place.
            lockActivity.applyTextStyles();
        }
    }

    public FontShrinkTask(LockActivity lockActivity) {
        this.lockActivity = lockActivity;
    }
}
