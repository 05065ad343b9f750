/*
 * Stores one int preference as PrefWriter.saveInt does, then returns a new empty StringBuilder
 * that holds nothing from the write.
 */
package app.clock.listeners;

import android.content.SharedPreferences;

public final class PrefWriterWithBuilder {
    public static StringBuilder putIntAndBuild(SharedPreferences p, String key, int value) {
        SharedPreferences.Editor ed = p.edit();
        ed.putInt(key, value).apply();
        return new StringBuilder();
    }
}
