/*
 * Success handler for the main screen's location request, working on the fields and preferences of
 * a MainActivity.WeatherTask. A real location is stored and used for the request. A null location
 * reuses the stored pair, and when no pair is stored the weather text is blanked. The request
 * address is built inline in the same shape in both paths. Every path that writes "actualWeather"
 * also sets "partiMeteo".
 */
package app.clock.listeners;

import android.location.Location;

import com.pelteria.app.hugelockscreenclock.MainActivity;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * When a location arrives, stores it, fetches the weather if "isConnected" is set, and saves the
 * response under "actualWeather" with "partiMeteo" set. A null location falls back to the last
 * stored coordinates.
 */
public final class WeatherLocationListener implements OnSuccessListener<Location> {
    public final MainActivity.WeatherTask weatherTask;

    public WeatherLocationListener(MainActivity.WeatherTask weatherTask) {
        this.weatherTask = weatherTask;
    }

    @Override
    public final void onSuccess(Location location) {
        if (location != null) {
            // The task keeps the full double coordinates; only the copy in preferences is narrowed
            // to float.
            weatherTask.latitude = location.getLatitude();
            weatherTask.longitude = location.getLongitude();
            // Coordinates are kept as floats so a later null location can reuse them, at float
            // precision.
            weatherTask.prefs.edit().putFloat("lastLatitude", (float) weatherTask.latitude).apply();
            weatherTask.prefs.edit().putFloat("lastLongitude", (float) weatherTask.longitude).apply();
            // With no connection no request is made, and responseText keeps its earlier content, which
            // may still be saved below.
            if (weatherTask.prefs.getBoolean("isConnected", false)) {
                // Example: with "weatherAddress" unset and a position of 45.5, 9.2, the address is
                // the default endpoint followed by "?lat=45.5&lon=9.2".
                StringBuilder builder = new StringBuilder(weatherTask.prefs.getString("weatherAddress", "https://api.openweathermap.org/data/2.5/weather") + "?lat=");
                builder.append(weatherTask.latitude);
                builder.append("&lon=");
                builder.append(weatherTask.longitude);
                // Metric units; the language is the locale's language code, for example "en".
                builder.append("&units=metric&appid=");
                builder.append("YOUR_OPENWEATHERMAP_API_KEY");
                builder.append("&lang=");
                builder.append(weatherTask.locale.getLanguage());
                // The return value of downloadText replaces responseText, and a null return means
                // nothing is saved below.
                weatherTask.responseText = weatherTask.downloadText(builder.toString());
            }
            // A latitude or longitude of exactly 0.0 counts as no position, so nothing is saved
            // for points on the equator or the prime meridian.
            if (weatherTask.responseText != null && weatherTask.latitude != 0.0d && weatherTask.longitude != 0.0d) {
                // The weather text is written before the flag, as two separate apply() edits.
                weatherTask.prefs.edit().putString("actualWeather", weatherTask.responseText).apply();
                PreferenceUtil.saveBoolean(weatherTask.prefs, "partiMeteo", true);
                return;
            }
            return;
        }
        System.out.println("error getLastLocation location = null");
        // Without a stored position there is nothing to query: clear the weather
        if (weatherTask.prefs.getFloat("lastLatitude", 0.0f) == 0.0f || weatherTask.prefs.getFloat("lastLongitude", 0.0f) == 0.0f) {
            // The blanked text is still flagged with "partiMeteo", the same way a real result is.
            weatherTask.prefs.edit().putString("actualWeather", "").apply();
            PreferenceUtil.saveBoolean(weatherTask.prefs, "partiMeteo", true);
            return;
        }
        // Same address shape as above, but built from the stored floats.
        // StringBuilder.append(float) writes them in Float.toString form, for example 45.46.
        if (weatherTask.prefs.getBoolean("isConnected", false)) {
            StringBuilder builder = new StringBuilder(weatherTask.prefs.getString("weatherAddress", "https://api.openweathermap.org/data/2.5/weather") + "?lat=");
            builder.append(weatherTask.prefs.getFloat("lastLatitude", 0.0f));
            builder.append("&lon=");
            builder.append(weatherTask.prefs.getFloat("lastLongitude", 0.0f));
            builder.append("&units=metric&appid=");
            builder.append("YOUR_OPENWEATHERMAP_API_KEY");
            builder.append("&lang=");
            builder.append(weatherTask.locale.getLanguage());
            weatherTask.responseText = weatherTask.downloadText(builder.toString());
        }
        // The stored coordinates were already checked for zero above, so only the response is
        // tested here.
        if (weatherTask.responseText != null) {
            weatherTask.prefs.edit().putString("actualWeather", weatherTask.responseText).apply();
            PreferenceUtil.saveBoolean(weatherTask.prefs, "partiMeteo", true);
        }
    }
}
