/*
 * Runs the app's launcher activity end to end inside Robolectric, with native graphics on a
 * 360×640 dp portrait xhdpi screen. Everything the activity reads at start — the weather
 * addresses, the last known GPS fix and the granted permissions — is set before the activity is
 * built. After a connectivity broadcast, four seconds of real time pass so the clock and weather
 * threads can post their results. Then the visible texts are printed and the decor view is drawn
 * to a PNG.
 */
package com.pelteria.app.hugelockscreenclock;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

import weatherserver.WeatherServer;

/**
 * The app's start (README): Robolectric is the host. It does the host's part only: the weather
 * stand-in on loopback with the setting pointed at it, a device location, the overlay and location
 * permissions granted as the user would, the launcher intent, connectivity and time passing. Then it
 * prints the texts on the screen and writes target/start-screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 lets the server take any free port, which is read back for the addresses.
        WeatherServer server = new WeatherServer(0);
        String host = "http://127.0.0.1:" + server.getPort();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("showMeteo", true)
                .putString("weatherAddress", host + "/data/2.5/weather")
                .putString("weatherIconAddress", host + "/img/wn/").apply();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // The -Dlat and -Dlon system properties move the device, defaulting to 52.52 and 13.40.
        here.setLatitude(Double.parseDouble(System.getProperty("lat", "52.52")));
        here.setLongitude(Double.parseDouble(System.getProperty("lon", "13.40")));
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowSettings.setCanDrawOverlays(true);

        // The launcher activity is taken from the manifest's launch intent rather than named here,
        // so the run follows whatever the app declares.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        // The connectivity broadcast is what prompts the clock to ask for the weather.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Real sleeps are needed because the clock and the server run on their own threads; each
        // idle runs what they posted to the main looper.
        for (int second = 0; second < 4; second++) {
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
        }

        View screen = controller.get().getWindow().getDecorView();
        System.out.println("Screen of " + launcher.getSimpleName() + ":");
        printTexts(screen);
        // Sized from the laid-out decor view, so the image matches the configured screen.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File png = new File("target", "start-screenshot.png");
        // Creates target if missing; the call's result is not checked.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        controller.pause().stop().destroy();
        // The server stops only after the activity is destroyed, so no fetch is left running
        // against a closed port.
        server.stop();
    }

    /**
     * Walks the view tree depth first. A view that is not VISIBLE is skipped together with all its
     * children, so only texts a user could see are printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
