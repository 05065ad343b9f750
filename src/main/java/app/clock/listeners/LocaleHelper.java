/*
 * Static locale utility. It changes the Configuration it is given in place, so the change takes
 * effect only once the caller applies that configuration.
 */
package app.clock.listeners;

import android.content.res.Configuration;

import java.util.Locale;

/**
 * Sets the configuration's locale to the first language and returns a locale of the second, which
 * the screens keep for their date and time formats.
 */
public final class LocaleHelper {
    public static Locale applyLocale(String language, Configuration conf, String formatLanguage) {
        conf.setLocale(new Locale(language));
        return new Locale(formatLanguage);
    }
}
