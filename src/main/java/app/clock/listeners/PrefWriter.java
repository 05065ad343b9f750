/*
 * Stores one int preference through a new editor with apply(), as is done for securityMethod.
 */
package app.clock.listeners;

import android.content.SharedPreferences;

public final class PrefWriter {
    public static void saveInt(SharedPreferences p, String key, int value) {
        SharedPreferences.Editor ed = p.edit();
        ed.putInt(key, value).apply();
    }
}
