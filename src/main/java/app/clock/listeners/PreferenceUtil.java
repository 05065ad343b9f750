package app.clock.listeners;

import android.content.SharedPreferences;

/**
 * Writes one boolean with apply(), which returns before the write reaches disk.
 */
public final class PreferenceUtil {
    public static void saveBoolean(SharedPreferences p, String key, boolean value) {
        SharedPreferences.Editor ed = p.edit();
        ed.putBoolean(key, value).apply();
    }
}
