/*
 * Checks the weather shown by MainActivity and LockActivity against a local WeatherServer that
 * each test starts on a free port, with the preferences pointing both weather addresses at it. A
 * test places the device with a last known GPS fix and sends a connectivity broadcast, the signal
 * on which the clocks ask for weather. waitFor then idles the main looper until the expected text
 * appears. The last test calls both location listeners directly to cover the saved-coordinate
 * fallback and the zero-latitude case.
 */
package com.pelteria.app.hugelockscreenclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.clock.listeners.LockWeatherLocationListener;
import app.clock.listeners.WeatherLocationListener;

import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    // Places of the stand-in server's table: Berlin (broken clouds, 9.8 C) and Roma (21.5 C).
    private static final double[] BERLIN = {52.5, 13.4}, ROMA = {41.9, 12.5};

    /**
     * The same application, and so the same default preferences, that the activities use.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private WeatherServer server;
    private SharedPreferences prefs;
    private ActivityController<?> controller;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test; tearDown stops it even if a test already stopped it.
        server = new WeatherServer(0);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // "Celsius" is set on so the first expected temperature is formatted with the Celsius
        // string.
        prefs.edit().putBoolean("firstrun", false).putBoolean("showMeteo", true).putBoolean("Celsius", true)
                .putString("weatherAddress", "http://127.0.0.1:" + server.getPort() + "/data/2.5/weather")
                .putString("weatherIconAddress", "http://127.0.0.1:" + server.getPort() + "/img/wn/").apply();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * The fix is stamped with the current time, so it reads as a recent last known location.
     */
    private void setDeviceLocation(double[] place) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(place[0]);
        location.setLongitude(place[1]);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** The system announces the connection; the clock's receiver then asks for the weather. */
    private void connectivityChanged() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Runs the main looper while the clock thread ticks, until done or 5 s pass. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Returns without failing when 5 s pass; callers assert afterwards, so a timeout shows up
        // as a mismatch.
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void waitForText(TextView view, String text) throws InterruptedException {
        waitFor(() -> text.equals(view.getText().toString()));
        assertEquals(text, view.getText().toString());
    }

    /**
     * Uses the app's own Celsius format string, so 9.8 renders exactly as the clock renders it.
     */
    private String celsius(double temp) {
        return String.format(app.getString(R.string.Ce), temp);
    }

    @Test
    public void mainClockShowsServerWeatherWithMinimalIconInCelsiusThenFahrenheit() throws Exception {
        setDeviceLocation(BERLIN);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        controller = main;
        connectivityChanged();
        waitForText(main.get().temp, celsius(9.8));
        ImageView icon = main.get().weatherIcon;
        // With "MeteoDesign" unset, the icon is one of the app's drawables, identified by its
        // resource id.
        assertEquals(R.drawable.ic_04d, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Celsius switched off in the settings; back on the clock, the weather is fetched again.
        prefs.edit().putBoolean("Celsius", false).apply();
        // pause() then resume() makes the clock read the changed preference; 9.8 °C becomes 9.8 ×
        // 1.8 + 32 = 49.64 °F.
        main.pause().resume();
        connectivityChanged();
        waitForText(main.get().temp, String.format(app.getString(R.string.Fa), 9.8 * 1.8 + 32));
    }

    @Test
    public void lockClockShowsServerWeatherWithDownloadedSketchIcon() throws Exception {
        // "MeteoDesign" off selects the icon downloaded from the server instead of a bundled one.
        prefs.edit().putBoolean("MeteoDesign", false).apply();
        setDeviceLocation(ROMA);
        ActivityController<LockActivity> lock = Robolectric.buildActivity(LockActivity.class).setup();
        controller = lock;
        connectivityChanged();
        waitForText(lock.get().tempView, celsius(21.5));
        // the server's 100 px image, not one of the app's drawables
        assertEquals(100, ((BitmapDrawable) lock.get().weatherIcon.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void withoutLocationNoDataThenServerDownKeepsStoredWeatherAndRetriesThenOfflineShowsIt() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        controller = main;
        connectivityChanged();
        // With no location set, the clock shows the no-data text.
        waitForText(main.get().temp, app.getString(R.string.noData));

        setDeviceLocation(BERLIN);
        connectivityChanged();
        waitForText(main.get().temp, celsius(9.8));

        // Server down: a new place can't be fetched; the stored weather stays and a retry waits 10 s.
        server.stop();
        setDeviceLocation(ROMA);
        connectivityChanged();
        // Waits until Roma's latitude is stored, which shows the fetch for the new place was
        // attempted. The comparison is in float because that is how the value is stored.
        waitFor(() -> prefs.getFloat("lastLatitude", 0) == (float) ROMA[0]);
        waitForText(main.get().temp, celsius(9.8));
        // A pending message with what = 0 on the activity's handler is taken as the queued retry.
        assertTrue("retry queued", main.get().handler.hasMessages(0));

        // Offline, a new start of the clock shows the stored weather.
        main.pause().stop().destroy();
        // A null active network makes the device offline for the newly built clock.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        controller = main;
        connectivityChanged();
        waitForText(main.get().temp, celsius(9.8));
    }

    @Test
    public void bothListenersFallBackToSavedCoordinatesAndSkipZeroCoordinates() {
        Handler handler = new Handler(Looper.getMainLooper());
        // Each listener is built around its activity's WeatherTask and passed in as its onSuccess,
        // so one check covers both.
        checkFallbackAndZero(new WeatherLocationListener(new MainActivity.WeatherTask(null, prefs, Locale.ENGLISH, handler))::onSuccess);
        checkFallbackAndZero(new LockWeatherLocationListener(new LockActivity.WeatherTask(null, prefs, Locale.ENGLISH, handler))::onSuccess);
    }

    private void checkFallbackAndZero(Consumer<Location> listener) {
        // Berlin is saved as the last coordinates and "actualWeather" is emptied, so the next
        // assertion sees only what the null-location call wrote.
        prefs.edit().putBoolean("isConnected", true).putFloat("lastLatitude", (float) BERLIN[0])
                .putFloat("lastLongitude", (float) BERLIN[1]).putString("actualWeather", "").apply();
        // no location: the weather of the saved coordinates
        listener.accept(null);
        String saved = prefs.getString("actualWeather", "");
        assertTrue(saved, saved.contains("\"name\":\"Berlin\""));
        // a latitude of exactly 0 counts as no position: stored as such, but its weather is not kept
        Location zero = new Location(LocationManager.GPS_PROVIDER);
        zero.setLongitude(ROMA[1]);
        listener.accept(zero);
        // Compared with a delta of 0: the stored latitude must be exactly 0.
        assertEquals(0f, prefs.getFloat("lastLatitude", -1f), 0f);
        assertEquals(saved, prefs.getString("actualWeather", ""));
    }
}
