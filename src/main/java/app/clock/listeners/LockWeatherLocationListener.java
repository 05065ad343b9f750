/*
 * Success handler for a location request made for LockActivity.WeatherTask. It writes coordinates
 * and downloaded text into that task's fields and preferences, so the task's state is shared with
 * and changed by this listener. weatherUrl builds every request address and saveWeather does every
 * write of a result. Both the live-location path and the stored-location path end in saveWeather
 * whenever a response exists.
 */
package app.clock.listeners;

import android.location.Location;

import com.pelteria.app.hugelockscreenclock.LockActivity;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * LockActivity's twin of WeatherLocationListener: when a location arrives, stores it, fetches the
 * weather if "isConnected" is set, and saves the response under "actualWeather" with "partiMeteo"
 * set. A null location falls back to the last stored coordinates.
 */
public final class LockWeatherLocationListener implements OnSuccessListener<Location> {
    public final LockActivity.WeatherTask weatherTask;

    public LockWeatherLocationListener(LockActivity.WeatherTask weatherTask) {
        this.weatherTask = weatherTask;
    }

    @Override
    public final void onSuccess(Location location) {
        if (location != null) {
            weatherTask.lat = location.getLatitude();
            weatherTask.lon = location.getLongitude();
            // Narrowed to float so a later null location can reuse the position, at float
            // precision.
            weatherTask.prefs.edit().putFloat("lastLatitude", (float) weatherTask.lat).apply();
            weatherTask.prefs.edit().putFloat("lastLongitude", (float) weatherTask.lon).apply();
            // With no connection no request is made, and responseText keeps whatever an earlier
            // call left in it; that older text can still be saved below.
            if (weatherTask.prefs.getBoolean("isConnected", false)) {
                weatherTask.responseText = weatherTask.downloadText(weatherUrl(weatherTask, String.valueOf(weatherTask.lat), String.valueOf(weatherTask.lon)));
            }
            // A latitude or longitude of exactly 0.0 counts as no position.
            if (weatherTask.responseText != null && weatherTask.lat != 0.0d && weatherTask.lon != 0.0d) {
                saveWeather(weatherTask, weatherTask.responseText);
            }
            return;
        }
        System.out.println("error getLastLocation location = null");
        // Without a stored position there is nothing to query: clear the weather
        if (weatherTask.prefs.getFloat("lastLatitude", 0.0f) == 0.0f || weatherTask.prefs.getFloat("lastLongitude", 0.0f) == 0.0f) {
            saveWeather(weatherTask, "");
            return;
        }
        if (weatherTask.prefs.getBoolean("isConnected", false)) {
            // String.valueOf gives the float's text, so stored values 45.46 and 9.19 become
            // "lat=45.46&lon=9.19".
            weatherTask.responseText = weatherTask.downloadText(weatherUrl(weatherTask, String.valueOf(weatherTask.prefs.getFloat("lastLatitude", 0.0f)), String.valueOf(weatherTask.prefs.getFloat("lastLongitude", 0.0f))));
        }
        // No zero test is needed here, because the stored coordinates were checked above.
        if (weatherTask.responseText != null) {
            saveWeather(weatherTask, weatherTask.responseText);
        }
    }

    /** Current weather by coordinates, metric, in the locale's language, from the "weatherAddress" setting. */
    private static String weatherUrl(LockActivity.WeatherTask weatherTask, String latitude, String longitude) {
        // An unset "weatherAddress" falls back to the default endpoint. The lang parameter is
        // Locale.getLanguage, for example "it".
        return weatherTask.prefs.getString("weatherAddress", "https://api.openweathermap.org/data/2.5/weather") + "?lat=" + latitude
                + "&lon=" + longitude + "&units=metric&appid=" + "YOUR_OPENWEATHERMAP_API_KEY" + "&lang=" + weatherTask.locale.getLanguage();
    }

    /**
     * The weather text and the "partiMeteo" flag go out as two separate apply() edits, text first.
     */
    private static void saveWeather(LockActivity.WeatherTask weatherTask, String weather) {
        weatherTask.prefs.edit().putString("actualWeather", weather).apply();
        PreferenceUtil.saveBoolean(weatherTask.prefs, "partiMeteo", true);
    }
}
