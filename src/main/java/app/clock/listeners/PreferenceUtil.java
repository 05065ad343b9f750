/*
 * Helper the listeners share to store a single boolean setting in one edit.
 */
package app.clock.listeners;

import android.content.SharedPreferences;

/**
 * Writes one boolean with apply(), which returns before the write reaches disk.
 */
public final class PreferenceUtil {
    public static void saveBoolean(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
