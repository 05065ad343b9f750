/*
 * Runs a full-screen clock. onCreate sets the interface locale and first-run defaults and may
 * start KeyguardService; onResume rebuilds the layout from preferences and starts a single
 * background ClockRunnable thread. That thread has the UI thread run updateClock about once a
 * second. updateClock formats the time, date, weekday and next alarm, sizes and colours the views
 * through applyTextStyles, and records its own duration under "cycle" so the next sleep is
 * shorter. A BroadcastReceiver keeps the battery text and icon current. ConnectionReceiver
 * responds to connectivity changes: online it calls requestLocation, which asks for one location
 * update and starts WeatherTask; offline it applies the weather JSON saved under "actualWeather",
 * which applyWeatherJson turns into a temperature and an icon. onPause and onStop release the
 * receivers, the pending handler posts and the clock thread.
 */
package com.pelteria.app.hugelockscreenclock;

import androidx.appcompat.app.AppCompatActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.clock.listeners.FontShrinkRunnable;
import app.clock.listeners.LocaleHelper;
import app.clock.listeners.LocationUpdateCallback;
import app.clock.listeners.PreferenceUtil;
import app.clock.listeners.SettingsOpenClickListener;
import app.clock.listeners.WeatherFetchTask;
import app.clock.listeners.WeatherLocationListener;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import com.google.android.gms.location.LocationRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Colour table indexed by the "color" preference, which defaults to 5. It is static, so every
     * instance shares it, and onResume overwrites slot 7 with the custom colour. Each entry goes
     * through Color.parseColor on every styling pass.
     */
    public static final String[] colorHexes = {"#FF0000", "#00FF00", "#FFFF00", "#0000FF", "#FF00FF", "#FFFFFF", "#00BCD4", "#FF0000"};
    public final LinearLayout.LayoutParams clockLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * Indexed by the "separatorDate" preference: 0 gives "/", 1 gives "." and 2 gives a space.
     */
    public final String[] dateSeparators = {"/", ".", " "};
    /**
     * Runs from +12 down to -12, so a "GMT" preference value v is read at index v + 12 and names
     * the zone with the opposite sign. For example, v = 0 gives index 12, "GMT+0:00", and v = 2
     * gives index 14, "GMT-2:00". Only values from -12 to 12 stay inside the array.
     */
    public final String[] gmtZones = {"GMT+12:00", "GMT+11:00", "GMT+10:00", "GMT+9:00", "GMT+8:00", "GMT+7:00", "GMT+6:00", "GMT+5:00", "GMT+4:00", "GMT+3:00", "GMT+2:00", "GMT+1:00", "GMT+0:00", "GMT-1:00", "GMT-2:00", "GMT-3:00", "GMT-4:00", "GMT-5:00", "GMT-6:00", "GMT-7:00", "GMT-8:00", "GMT-9:00", "GMT-10:00", "GMT-11:00", "GMT-12:00"};
    /**
     * Static, so a resumed or recreated activity sees the thread still running and starts no
     * second one.
     */
    public static Thread clockThread;
    /**
     * System display density, which every pixel size below multiplies in; at 3.0 the 60-unit
     * weather icon is 180 px.
     */
    public float density;
    public ImageView settingsButton, batteryIcon, alarmIcon, weatherIcon;
    public TextView hourView, separatorView, minuteView, secondView, dateView, ampmView, temp, alarmView, dayView, previewView, batteryView;
    public LinearLayout alarmLayout;
    public SharedPreferences prefs;
    public AlarmManager alarmManager;
    /**
     * Refreshed on every tick from AlarmManager; null when no alarm clock is set.
     */
    public AlarmManager.AlarmClockInfo nextAlarm;
    public Handler handler;
    /**
     * hourSize already contains fontScale. otherSize and secondSize are percent preferences
     * divided by 100, and fontScale is the per-font factor chosen in onResume.
     */
    public float hourSize, secondSize, otherSize, fontScale;
    /**
     * Registered in onResume for three actions, so it runs on each battery change and on each plug
     * or unplug. The icon uses one of four steps by level, from the charging set or the plain set
     * depending on plug type. For example, 60 % while unplugged passes 25 and 50 and lands on the
     * third step, the 80 icon.
     */
    public final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @SuppressLint("UseCompatLoadingForDrawables")
        @Override
        public void onReceive(Context context, Intent intent) {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // A null receiver only reads the sticky battery broadcast, so this call registers
            // nothing and needs no unregister.
            Intent batteryStatus = registerReceiver(null, ifilter);
            // Power connected and disconnected carry no level, so the sticky battery status gives it.
            int level = intent.getIntExtra("level", batteryStatus.getIntExtra("level", 0));
            batteryView.setText(String.format(getResources().getString(R.string.perc), level));
            // Plug type always comes from the sticky status, because the incoming intent may be a
            // power event; -1, when the extra is absent, counts as not charging.
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            boolean isCharging = status == BatteryManager.BATTERY_PLUGGED_USB || status == BatteryManager.BATTERY_PLUGGED_AC || status == BatteryManager.BATTERY_PLUGGED_WIRELESS;
            if (isCharging) {
                if (level <= 25) {
                    batteryIcon.setImageDrawable(getDrawable(R.drawable.ic_battery_charging_20_black_24dp));
                } else if (level <= 50) {
                    batteryIcon.setImageDrawable(getDrawable(R.drawable.ic_battery_charging_50_black_24dp));
                } else if (level <= 75) {
                    batteryIcon.setImageDrawable(getDrawable(R.drawable.ic_battery_charging_80_black_24dp));
                } else
                    batteryIcon.setImageDrawable(getDrawable(R.drawable.ic_battery_charging_full_black_24dp));
            } else {
                if (level <= 25) {
                    batteryIcon.setImageDrawable(getDrawable(R.drawable.ic_battery_20_black_24dp));
                } else if (level <= 50) {
                    batteryIcon.setImageDrawable(getDrawable(R.drawable.ic_battery_50_black_24dp));
                } else if (level <= 75) {
                    batteryIcon.setImageDrawable(getDrawable(R.drawable.ic_battery_80_black_24dp));
                } else
                    batteryIcon.setImageDrawable(getDrawable(R.drawable.battery_vector));
            }
        }
    };
    public Typeface typeface;
    /**
     * The time formats are rebuilt on every tick in updateClock; the date and weekday formats are
     * built once per onResume.
     */
    public SimpleDateFormat hourFormat, separatorFormat, minuteFormat, secondFormat, ampmFormat, dayFormat, dayOfMonthFormat, monthNumberFormat, monthNameFormat, yearFormat, shortDayFormat, longDayFormat;
    public DateFormat defaultDateFormat;
    public Locale locale;
    public String hourText, separatorText, minuteText, secondText, dayText, dayOfMonth, dayName, monthNumber, monthName, yearText, dateText, dateSeparator, dateString;
    public Date now;
    /**
     * screenWidth is the display width in pixels from the last onResume, and every clock text size
     * is based on it.
     */
    public int colorIndex, screenWidth;
    public boolean format24h, blink, isValid;
    public MainActivity.ConnectionReceiver connectionReceiver;
    public Intent settingsIntent;
    /**
     * Flips on each tick while blinking is on, so the separator shows on one tick and hides on the
     * next.
     */
    public boolean blinkOn = true;
    // Set by SettingsOpenClickListener while the gear spins; AnimationEndListener opens the
    // settings once and clears it.
    public boolean openSettingsPending;

    /**
     * Static and called with the activity, as ConnectionReceiver does. The permission and GPS
     * checks only show "no data" and hide the icon; they do not return, so one high-accuracy
     * location update is still requested. The network check at the end decides whether WeatherTask
     * starts or "no data" is shown again.
     */
    public static void requestLocation(MainActivity mainActivity) {
        if (ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            System.out.println("la permission non era granted Lock");
            mainActivity.temp.setVisibility(View.VISIBLE);
            mainActivity.temp.setText(mainActivity.getResources().getString(R.string.noData));
            mainActivity.weatherIcon.setVisibility(View.GONE);
        }

        LocationManager locationManager = (LocationManager) mainActivity.getSystemService(Context.LOCATION_SERVICE);
        // This checks the GPS provider. With GPS off and both saved
        // coordinates at 0, treated as never saved, "no data" is shown, but the request still goes
        // ahead.
        boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!isGpsEnabled) {
            if (mainActivity.prefs.getFloat("lastLatitude", 0) == 0 && mainActivity.prefs.getFloat("lastLongitude", 0) == 0) {
                System.out.println("no GPS Saver");

                mainActivity.temp.setVisibility(View.VISIBLE);
                mainActivity.temp.setText(mainActivity.getResources().getString(R.string.noData));
                mainActivity.weatherIcon.setVisibility(View.GONE);
            }
        }

        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // A single update, after which the fused provider stops delivering to
        // LocationUpdateCallback.
        locationRequest.setNumUpdates(1);

        ArrayList<LocationRequest> requests = new ArrayList<>();
        requests.add(locationRequest);
        LocationSettingsRequest locationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(requests).setAlwaysShow(false).build();
        SettingsClient locationSettingsClient = LocationServices.getSettingsClient(mainActivity);
        locationSettingsClient.checkLocationSettings(locationSettingsRequest);
        FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(mainActivity);
        LocationUpdateCallback locationCallback = new LocationUpdateCallback(mainActivity);

        try {
            // Without the location permission this throws SecurityException, which is logged so
            // the network step below still runs. A null looper delivers the callback on the
            // calling thread's looper.
            locationClient.requestLocationUpdates(locationRequest, locationCallback, null);

        } catch (SecurityException e) {
            System.out.println("SecurityException - " + e);
        }

        if (mainActivity.isNetworkAvailable()) {
            // WeatherTask gets the same fused client to read the last known location, and the
            // activity's handler, which its download retries post to.
            new WeatherTask(locationClient, mainActivity.prefs, mainActivity.locale, mainActivity.handler).execute(new String[0]);
        } else {
            mainActivity.temp.setVisibility(View.VISIBLE);
            mainActivity.temp.setText(mainActivity.getResources().getString(R.string.noData));
            mainActivity.weatherIcon.setVisibility(View.GONE);
            System.out.println("non c'è internet! Da startLocationUpdates Block");
        }
    }

    @Override
    public void onBackPressed() {
        // Besides ExitHelper.exit(), finishAffinity closes every activity of this task's affinity
        // instead of only leaving this screen.
        ExitHelper.exit();
        finish();
        finishAffinity();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only the language and first-run defaults are settled here; the layout, views, receivers
        // and clock thread are built in onResume.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setNavigationBarColor(getColor(R.color.colorPrimaryDark));
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        DisplayMetrics display = getResources().getDisplayMetrics();
        Configuration configuration = getResources().getConfiguration();

        // The "language" preference picks the interface locale. 0 follows the device language
        // without its country, and 1 to 8 select fixed languages through LocaleHelper. Any other
        // value leaves both the configuration and the locale field unchanged.
        switch (prefs.getInt("language", 0)) {
            case 0:
                configuration.setLocale(new Locale(Locale.getDefault().getLanguage()));
                locale = new Locale(Locale.getDefault().getLanguage());
                break;
            case 1:
                locale = LocaleHelper.applyLocale("en", configuration, "en");
                break;
            case 2:
                locale = LocaleHelper.applyLocale("de", configuration, "de");
                break;
            case 3:
                locale = LocaleHelper.applyLocale("es", configuration, "es");
                break;
            case 4:
                locale = LocaleHelper.applyLocale("fr", configuration, "fr");
                break;
            case 5:
                locale = LocaleHelper.applyLocale("it", configuration, "it");
                break;
            case 6:
                locale = LocaleHelper.applyLocale("pt", configuration, "pt");
                break;
            case 7:
                locale = LocaleHelper.applyLocale("ru", configuration, "ru");
                break;
            case 8:
                locale = LocaleHelper.applyLocale("tr", configuration, "tr");
                break;
        }

        // Pushes the configuration so that strings loaded from now on, such as the battery and
        // weather texts, come in the chosen language.
        getResources().updateConfiguration(configuration, display);
        // Resets the measured tick length, so the first clock sleep lasts the full 1000 ms until
        // updateClock records a real duration.
        prefs.edit().putLong("cycle", 0).apply();

        // Runs once. It seeds units and the hour format from the device, turns the keyguard
        // service on, and clears "firstrun" so later starts skip this block.
        if (prefs.getBoolean("firstrun", true)) {
            // The device locale: the configuration's locale has lost its country in the switch above.
            String country = Locale.getDefault().getCountry();
            // Temperature unit: only the US defaults to Fahrenheit; applyWeatherJson reads this
            // flag.
            if (country.equals("US")) {
                prefs.edit().putBoolean("Celsius", false).apply();
            } else {
                prefs.edit().putBoolean("Celsius", true).apply();
            }

            // Wind speed unit: US, UK and GB get the non-km/h setting, and every other country
            // gets km/h.
            if (country.equals("US") || country.equals("UK") || country.equals("GB")) {
                prefs.edit().putBoolean("kmh", false).apply();
            } else {
                prefs.edit().putBoolean("kmh", true).apply();
            }

            // The leading-zero hour follows the system 12/24-hour choice, so 24-hour devices get
            // "HH" and 12-hour devices get "h" in updateClock.
            if (android.text.format.DateFormat.is24HourFormat(MainActivity.this)) {
                PreferenceUtil.saveBoolean(prefs, "format", true);
                prefs.edit().putBoolean("zeroH", true).apply();
            } else {
                PreferenceUtil.saveBoolean(prefs, "format", false);
                prefs.edit().putBoolean("zeroH", false).apply();
            }

            PreferenceUtil.saveBoolean(prefs, "enableService", true);
            PreferenceUtil.saveBoolean(prefs, "firstrun", false);
            PreferenceUtil.saveBoolean(prefs, "DisclaimerDialog", false);
        }

        Intent keyguardIntent = new Intent(this, KeyguardService.class);
        // The service starts only when the preference is on, the service reports itself not
        // running and overlay drawing is allowed. Android O and later need a foreground-service
        // start. With the preference off, the service is stopped instead.
        if (prefs.getBoolean("enableService", false)) {
            if (!KeyguardService.running && Settings.canDrawOverlays(this)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(keyguardIntent);
                } else {
                    startService(keyguardIntent);
                }
            }
        } else {
            stopService(keyguardIntent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // onPause has already released the battery receiver, and it is never registered when
            // "battery" is off, so this unregister usually throws and the error is caught.
            unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            System.out.println("unregisterReceiver Main destroy " + e.getMessage());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume registers the battery receiver again, so it is released here.
        try {
            unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            System.out.println("unregisterReceiver Main pause " + e.getMessage());
        }
        // connectionReceiver stays null until an onResume reaches the layout branch. The try also
        // covers a receiver that was built but never registered because weather is off.
        if (connectionReceiver != null) {
            try {
                unregisterReceiver(connectionReceiver);
            } catch (Exception e) {
                System.out.println("unregisterReceiver(connectionReceiver) non chiamato Main " + e);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any result other than exactly one grant, including the empty array of a cancelled
        // dialog, turns weather display off from the next onResume on.
        if (!(grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            System.out.println("non ok permission");
            PreferenceUtil.saveBoolean(prefs, "showMeteo", false);
        }
    }

    /**
     * Rebuilds the whole screen from preferences on every resume, so settings changed elsewhere
     * take effect on return. Without overlay permission it only opens PermissionActivity and
     * leaves views, receivers and the clock thread untouched.
     */
    @SuppressLint({"ClickableViewAccessibility", "SourceLockedOrientationActivity"})
    @Override
    public void onResume() {
        super.onResume();

        // A new handler on the UI thread for each resume. WeatherTask retries post to it, and
        // onStop clears its pending posts.
        handler = new Handler();

        // Every per-font correction is reset to 1.0 on each resume, so the fontScale computed
        // below is just the font's base factor, for instance 0.6 for the default font 5.
        prefs.edit().putFloat("fixFont0", 1.0f).apply();
        prefs.edit().putFloat("fixFont1", 1.0f).apply();
        prefs.edit().putFloat("fixFont2", 1.0f).apply();
        prefs.edit().putFloat("fixFont3", 1.0f).apply();
        prefs.edit().putFloat("fixFont4", 1.0f).apply();
        prefs.edit().putFloat("fixFont5", 1.0f).apply();
        prefs.edit().putFloat("fixFont6", 1.0f).apply();
        prefs.edit().putFloat("fixFont7", 1.0f).apply();
        prefs.edit().putFloat("fixFont8", 1.0f).apply();

        if (prefs.getBoolean("orientation", true)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        // recreate() rebuilds the activity so that onCreate applies the new language. The flag is
        // cleared first so the new instance does not recreate again. The rest of this method still
        // runs on the current instance.
        if (prefs.getBoolean("lanugageChanged", false)) {
            PreferenceUtil.saveBoolean(prefs, "lanugageChanged", false);
            System.out.println("recreate");
            recreate();
        }

        if (!Settings.canDrawOverlays(this)) {
            startActivity(new Intent(this, PermissionActivity.class));
        } else {
            // The same "orientation" flag chooses both the locked portrait rotation above and the
            // vertical layout here, so the two always match.
            setContentView(prefs.getBoolean("orientation", true) ? R.layout.activity_main_vertical : R.layout.activity_main_horizontal);
            settingsButton = findViewById(R.id.pref2);
            weatherIcon = findViewById(R.id.statusWeatherIcon);
            temp = findViewById(R.id.temp);
            previewView = findViewById(R.id.preview);
            hourView = findViewById(R.id.timeH);
            separatorView = findViewById(R.id.timeDot);
            minuteView = findViewById(R.id.timeM);
            secondView = findViewById(R.id.timeS);
            dateView = findViewById(R.id.date);
            ampmView = findViewById(R.id.ampmView);
            alarmView = findViewById(R.id.alarmSetShow);
            alarmIcon = findViewById(R.id.alarmImage);
            alarmLayout = findViewById(R.id.alarmLayout);
            RelativeLayout allScreen = findViewById(R.id.allScreen);
            dayView = findViewById(R.id.day);
            batteryView = findViewById(R.id.batteryPercentage);
            batteryIcon = findViewById(R.id.battery);

            // All three actions share one receiver, and the single unregisterReceiver in onPause
            // removes all three registrations.
            if (prefs.getBoolean("battery", false)) {
                batteryView.setVisibility(View.VISIBLE);
                batteryIcon.setVisibility(View.VISIBLE);

                registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
                registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));
            } else {
                batteryView.setVisibility(View.GONE);
                batteryIcon.setVisibility(View.GONE);
            }

            // permitAll lifts the main-thread network check. applyWeatherJson depends on this when
            // it downloads an icon, because updateClock and ConnectionReceiver call it on the UI
            // thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            settingsButton.setOnClickListener(new SettingsOpenClickListener(MainActivity.this));

            // Each font pairs a typeface with a size factor that goes into hourSize and the
            // small-text sizes; the default, 5, is the system typeface at 0.6. Values outside 0 to
            // 8 keep whatever typeface and factor the fields already hold.
            switch (prefs.getInt("font", 5)) {
                case 0:
                    typeface = Typeface.createFromAsset(getAssets(), "SFDigitalReadout-Medium.ttf");
                    fontScale = prefs.getFloat("fixFont0", 1.0f) * 0.85f;
                    break;
                case 1:
                    typeface = Typeface.createFromAsset(getAssets(), "FUTRFW.TTF");
                    fontScale = prefs.getFloat("fixFont1", 1.0f) * 0.35f;
                    break;
                case 2:
                    typeface = Typeface.createFromAsset(getAssets(), "monofonto.ttf");
                    fontScale = prefs.getFloat("fixFont2", 1.0f) * 0.65f;
                    break;
                case 3:
                    typeface = Typeface.createFromAsset(getAssets(), "whitrabt.ttf");
                    fontScale = prefs.getFloat("fixFont3", 1.0f) * 0.55f;
                    break;
                case 4:
                    typeface = Typeface.createFromAsset(getAssets(), "UbuntuMono-Regular.ttf");
                    fontScale = prefs.getFloat("fixFont4", 1.0f) * 0.65f;
                    break;
                case 5:
                    typeface = Typeface.DEFAULT;
                    fontScale = prefs.getFloat("fixFont5", 1.0f) * 0.6f;
                    break;
                case 6:
                    typeface = Typeface.createFromAsset(getAssets(), "B612Mono-Regular.ttf");
                    fontScale = prefs.getFloat("fixFont6", 1.0f) * 0.55f;
                    break;
                case 7:
                    typeface = Typeface.createFromAsset(getAssets(), "CourierPrime-Regular.ttf");
                    fontScale = prefs.getFloat("fixFont7", 1.0f) * 0.6f;
                    break;
                case 8:
                    typeface = Typeface.createFromAsset(getAssets(), "digital-7 (mono).ttf");
                    fontScale = prefs.getFloat("fixFont8", 1.0f) * 0.7f;
                    break;
            }

            colorIndex = prefs.getInt("color", 5);

            // Slot 7 holds the user's colour. The alpha byte is masked off and the rest is written
            // as six hex digits, so 0xFF00BCD4 becomes "#00BCD4".
            if (colorIndex == 7) {
                int colorInt = prefs.getInt("customColor", 0xFFFF0000);
                colorHexes[7] = String.format("#%06X", (0xFFFFFF & colorInt));
            }

            // colorBack 1 formats the custom background colour the same way; its default, opaque
            // black, becomes "#000000".
            if (prefs.getInt("colorBack", 0) == 1) {
                int backColorInt = prefs.getInt("customColorBack", 0xFF000000);
                allScreen.setBackgroundColor(Color.parseColor(String.format("#%06X", (0xFFFFFF & backColorInt))));
            } else
                allScreen.setBackgroundColor(getColor(R.color.colorPrimary));

            // Read once per resume; updateClock uses these fields on every tick until the next
            // resume.
            format24h = prefs.getBoolean("format", true);
            blink = prefs.getBoolean("blink", false);
            defaultDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
            // The weekday text for date styles 3, 4, 6 and 7 carries its own " - " suffix, so the
            // composed date needs no extra gap.
            dayFormat = prefs.getBoolean("dayExtendedDate", false) ? new SimpleDateFormat("EEEE - ", locale) : new SimpleDateFormat("EEE - ", locale);

            // zeroDate pads the day and month number to two digits, so the fifth day of the third
            // month reads 05 and 03 instead of 5 and 3.
            if (prefs.getBoolean("zeroDate", true)) {
                dayOfMonthFormat = new SimpleDateFormat("dd", locale);
                monthNumberFormat = new SimpleDateFormat("MM", locale);
            } else {
                dayOfMonthFormat = new SimpleDateFormat("d", locale);
                monthNumberFormat = new SimpleDateFormat("M", locale);
            }

            monthNameFormat = prefs.getBoolean("monthExtendedDate", false) ? new SimpleDateFormat("MMMM", locale) : new SimpleDateFormat("MMM", locale);
            yearFormat = new SimpleDateFormat("yyyy", locale);
            shortDayFormat = new SimpleDateFormat("EEE", locale);
            longDayFormat = new SimpleDateFormat("EEEE", locale);
            ampmFormat = new SimpleDateFormat("a", locale);
            shortDayFormat = new SimpleDateFormat("EEE", locale);
            longDayFormat = new SimpleDateFormat("EEEE", locale);

            if (prefs.getBoolean("date", true)) {
                dateView.setVisibility(View.VISIBLE);
            } else {
                dateView.setVisibility(View.GONE);
            }

            if (prefs.getBoolean("second", false)) {
                secondView.setVisibility(View.VISIBLE);
            } else {
                secondView.setVisibility(View.GONE);
            }

            if (prefs.getBoolean("day", false)) {
                dayView.setVisibility(View.VISIBLE);
            } else {
                dayView.setVisibility(View.GONE);
            }

            // Set separator visibility based on orientation
            if (prefs.getBoolean("orientation", true)) {
                separatorView.setVisibility(prefs.getBoolean("separatorPortrait", false) ? View.VISIBLE : View.GONE);
            } else {
                separatorView.setVisibility(prefs.getBoolean("separatorLand", true) ? View.VISIBLE : View.INVISIBLE);
            }

            // With OrarioSize 100 and font 5, hourSize is 1.0 × 0.6 = 0.6, the fraction of the
            // screen width used as the hour text size in portrait.
            hourSize = (prefs.getInt("OrarioSize", 100) / 100.0f) * fontScale;
            otherSize = prefs.getInt("AltroSize", 100) / 100.0f;
            secondSize = prefs.getInt("secondiSize", 100) / 100.0f;
            // Resources.getSystem() gives the system density, independent of this activity's own
            // resources.
            density = Resources.getSystem().getDisplayMetrics().density;

            hourView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            minuteView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            separatorView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            secondView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            previewView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            connectionReceiver = new MainActivity.ConnectionReceiver();

            // With weather off, both weather views are hidden and the receiver stays unregistered,
            // so the unregister in onPause throws and is caught.
            if (prefs.getBoolean("showMeteo", false)) {
                try {
                    registerReceiver(connectionReceiver, intentFilter);
                } catch (Exception e) {
                    System.out.println("registerReceiver(connectionReceiverLock, intentFilter); non chiamato " + e);
                }
            } else {
                weatherIcon.setVisibility(View.GONE);
                temp.setVisibility(View.GONE);
            }

            // getSize gives the usable display size in pixels for the current rotation;
            // screenWidth feeds the text sizes in applyTextStyles.
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
            int height = size.y;
            float scaleFactor = 1;
            int maxScreen = Math.max(screenWidth, height);

            // Landscape adds a margin of one twenty-fourth of the longer screen side on each side
            // of the separator. With scaleFactor 1 and a longer side of 1920 px, that is 80 px on
            // each side.
            if (prefs.getBoolean("orientation", true)) {
                clockLayoutParams.setMargins(0, 0, 0, 0);
            } else {
                if (maxScreen / (24 / scaleFactor) != 0) {
                    clockLayoutParams.setMargins((int) (maxScreen / (24 / scaleFactor)) / 1, 0, (int) (maxScreen / (24 / scaleFactor)) / 1, 0);
                } else {
                    clockLayoutParams.setMargins(0, 0, 0, 0);
                }
            }

            separatorView.setLayoutParams(clockLayoutParams);

            // Only one clock thread runs at a time. A new one starts only when none exists or the
            // previous one has ended.
            if (clockThread == null) {
                clockThread = new Thread(new ClockRunnable());
                clockThread.start();
            } else if (!clockThread.isAlive()) {
                clockThread = new Thread(new ClockRunnable());
                clockThread.start();
            }
        }
    }

    /**
     * Clears the pending posts on this activity's handler, including the download retries queued
     * by WeatherTask, then interrupts the clock thread so ticks stop while the activity is hidden.
     * FontShrinkRunnable posts from updateClock go through separate Handlers and are not removed
     * here.
     */
    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
        if (clockThread != null && clockThread.isAlive()) {
            clockThread.interrupt();
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void applyWeatherJson(String jsondata) {
        if (!jsondata.equals("")) {
            try {
                JSONObject jObj = new JSONObject(jsondata);
                JSONObject mainObject = jObj.getJSONObject("main");
                JSONArray jArr = jObj.getJSONArray("weather");
                JSONObject JSONWeather = jArr.getJSONObject(0);
                Double temperature;
                String image;

                image = JSONWeather.getString("icon");

                // With MeteoDesign on, bundled drawables are used, tinted with the clock colour
                // and 60 units square. Night codes from 03 onward reuse the day drawable, and an
                // unlisted code keeps the previous image.
                if (prefs.getBoolean("MeteoDesign", true)) {
                    switch (image) {
                        case "01d":
                            weatherIcon.setImageDrawable(getDrawable(R.drawable.ic_01d));
                            break;
                        case "01n":
                            weatherIcon.setImageDrawable(getDrawable(R.drawable.ic_01n));
                            break;
                        case "02d":
                            weatherIcon.setImageDrawable(getDrawable(R.drawable.ic_02d));
                            break;
                        case "02n":
                            weatherIcon.setImageDrawable(getDrawable(R.drawable.ic_02n));
                            break;
                        case "03d":
                        case "03n":
                            weatherIcon.setImageDrawable(getDrawable(R.drawable.ic_03d));
                            break;
                        case "04d":
                        case "04n":
                            weatherIcon.setImageDrawable(getDrawable(R.drawable.ic_04d));
                            break;
                        case "09d":
                        case "09n":
                            weatherIcon.setImageDrawable(getDrawable(R.drawable.ic_09d));
                            break;
                        case "10d":
                            weatherIcon.setImageDrawable(getDrawable(R.drawable.ic_10d));
                            break;
                        case "10n":
                            weatherIcon.setImageDrawable(getDrawable(R.drawable.ic_10n));
                            break;
                        case "11d":
                        case "11n":
                            weatherIcon.setImageDrawable(getDrawable(R.drawable.ic_11d));
                            break;
                        case "13d":
                        case "13n":
                            weatherIcon.setImageDrawable(getDrawable(R.drawable.ic_13d));
                            break;
                        case "50d":
                        case "50n":
                            weatherIcon.setImageDrawable(getDrawable(R.drawable.ic_50d));
                            break;
                    }

                    weatherIcon.setColorFilter(Color.parseColor(colorHexes[colorIndex]));

                    weatherIcon.getLayoutParams().height = (int) (density * 60);
                    weatherIcon.getLayoutParams().width = (int) (density * 60);
                    weatherIcon.setTranslationX(0);
                    weatherIcon.setTranslationY(0);
                } else {
                    try {
                        URL url = new URL(prefs.getString("weatherIconAddress", "https://openweathermap.org/img/wn/") + image + "@2x.png");
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection(); //Open Url Connection
                        connection.setConnectTimeout(1000);
                        connection.setReadTimeout(1000);
                        InputStream inputStream = connection.getInputStream(); //Get InputStream for connection
                        Drawable d = Drawable.createFromStream(inputStream, "src name"); //Create Drawable from Stream
                        inputStream.close();
                        connection.disconnect();
                        weatherIcon.setImageDrawable(d);
                    } catch (IOException e) {
                        System.out.println("errore InputStream inputStream dialog " + e);
                    }

                    // These sizes scale with density. At 3.0 the downloaded icon is 300 px square,
                    // shifted 36 px left and 54 px down.
                    weatherIcon.setBackgroundColor(Color.TRANSPARENT);
                    weatherIcon.setTranslationX(density * -12);
                    weatherIcon.setTranslationY(density * 18);
                    weatherIcon.getLayoutParams().height = (int) (density * 100);
                    weatherIcon.getLayoutParams().width = (int) (density * 100);
                }

                // The value is read as text and parsed, so both a JSON number and a quoted number
                // work. For Fahrenheit the value is treated as Celsius and converted: 20 becomes
                // 20 × 1.8 + 32 = 68.
                temperature = Double.parseDouble(mainObject.getString("temp"));
                MainActivity.this.temp.setVisibility(View.VISIBLE);

                if (prefs.getBoolean("Celsius", true)) {
                    MainActivity.this.temp.setText(String.format(getResources().getString(R.string.Ce), temperature));
                } else {
                    temperature = (temperature * 1.8) + 32;
                    MainActivity.this.temp.setText(String.format(getResources().getString(R.string.Fa), temperature));
                }
            } catch (JSONException e) {
                System.out.println("Errore onPostExecute IOException " + e);
            }
        } else {
            temp.setVisibility(View.VISIBLE);
            temp.setText(getResources().getString(R.string.noData));
        }
    }

    /**
     * One clock tick, always run on the UI thread by ClockRunnable. It rebuilds the time formats
     * from current preferences, updates the alarm row, restyles the views, writes the time, date
     * and weekday, drives the blinking separator, and finally stores its own duration under
     * "cycle". Any Exception is logged and that tick is dropped; the next tick starts over.
     */
    private void updateClock() {
        try {
            long startTime = System.currentTimeMillis();
            now = new Date();

            if (format24h) {
                ampmView.setVisibility(View.GONE);

                // With "numeri" on, digits are formatted with Locale.US, so locales with other
                // digit shapes still show Western digits; with it off, the chosen locale's digits
                // are used.
                if (prefs.getBoolean("numeri", true)) {
                    hourFormat = prefs.getBoolean("zeroH", false) ? new SimpleDateFormat("HH", Locale.US) : new SimpleDateFormat("H", Locale.US);
                    separatorFormat = new SimpleDateFormat(":", Locale.US);
                    minuteFormat = new SimpleDateFormat("mm", Locale.US);
                    secondFormat = new SimpleDateFormat("ss", Locale.US);
                } else {
                    hourFormat = prefs.getBoolean("zeroH", false) ? new SimpleDateFormat("HH", locale) : new SimpleDateFormat("H", locale);
                    separatorFormat = new SimpleDateFormat(":", locale);
                    minuteFormat = new SimpleDateFormat("mm", locale);
                    secondFormat = new SimpleDateFormat("ss", locale);
                }
            } else {
                if (prefs.getBoolean("showAMPM", true)) {
                    ampmView.setVisibility(View.VISIBLE);
                    // The marker follows the zone that the hour is shown in.
                    ampmFormat.setTimeZone(prefs.getBoolean("GMTAuto", true) || !prefs.getBoolean("GMTtoClock", true) ? TimeZone.getDefault() : TimeZone.getTimeZone(gmtZones[prefs.getInt("GMT", 0) + 12]));
                    String formattedAmpm = ampmFormat.format(now);
                    ampmView.setText(formattedAmpm);
                } else {
                    ampmView.setVisibility(View.GONE);
                }

                if (prefs.getBoolean("numeri", true)) {
                    hourFormat = prefs.getBoolean("zeroH", false) ? new SimpleDateFormat("hh", Locale.US) : new SimpleDateFormat("h", Locale.US);
                    separatorFormat = new SimpleDateFormat(":", Locale.US);
                    minuteFormat = new SimpleDateFormat("mm", Locale.US);
                    secondFormat = new SimpleDateFormat("ss", Locale.US);
                } else {
                    hourFormat = prefs.getBoolean("zeroH", false) ? new SimpleDateFormat("hh", locale) : new SimpleDateFormat("h", locale);
                    separatorFormat = new SimpleDateFormat(":", locale);
                    minuteFormat = new SimpleDateFormat("mm", locale);
                    secondFormat = new SimpleDateFormat("ss", locale);
                }
            }

            // show_alarm 2 hides the whole alarm row, 1 shows only the icon, and 0, the default,
            // shows both icon and time. Nothing shows when no alarm clock is set.
            if ((nextAlarm = alarmManager.getNextAlarmClock()) != null && prefs.getInt("show_alarm", 0) != 2) {
                alarmLayout.setVisibility(View.VISIBLE);
                alarmIcon.setVisibility(View.VISIBLE);

                if (!(prefs.getInt("show_alarm", 0) == 1)) {

                    long alarmTimestamp = nextAlarm.getTriggerTime();
                    Date alarmDate = new Date(alarmTimestamp);

                    // With "five" set, an alarm at least 300 s away is shown moved by the
                    // "alarmOffset" minutes (5 by default). An alarm at 7:00 with an offset of 15
                    // then reads 7:15. Alarms closer than five minutes are shown unchanged.
                    if (prefs.getBoolean("five", false) && ((alarmDate.getTime() - now.getTime()) / 1000) >= 300) {
                        alarmDate = new Date(alarmTimestamp + prefs.getInt("alarmOffset", 5) * 60000L);
                    }

                    String pattern;

                    // With "format" on the pattern is "HH:mm", or "H:mm" without zeroH. With it
                    // off the pattern is "hh:mm:a" or "h:mm:a", so 7:05 in the evening reads
                    // "07:05:pm" after the case change below.
                    if (prefs.getBoolean("format", false)) {
                        pattern = "HH:";

                        if (!prefs.getBoolean("zeroH", true)) {
                            pattern = "H:";
                        }

                        pattern += "mm";
                    } else {
                        pattern = "hh:";

                        if (!prefs.getBoolean("zeroH", true)) {
                            pattern = "h:";
                        }

                        pattern += "mm:a";
                    }

                    // Hours until the alarm, possibly shifted. Only more than 24 h ahead adds the
                    // weekday, so an alarm 30 h away with "format" on prints like "Tue 07:15" in
                    // English after the case change.
                    long timeDifferenceMillis = alarmDate.getTime() - now.getTime();
                    double oreAllaSveglia = (double) (timeDifferenceMillis / 1000.0) / 60.0 / 60.0;
                    String appendText = "";

                    if ((oreAllaSveglia / 24) > 1) { // more than a day away: prefix the weekday
                        appendText = appendText + "EEE ";
                    }

                    SimpleDateFormat dt = new SimpleDateFormat(appendText + pattern, locale);

                    // The alarm uses the manual zone only when GMTAuto is off and GMTtoAlarm is
                    // on; the clock follows the same rule with GMTtoClock.
                    if (prefs.getBoolean("GMTAuto", true) || !prefs.getBoolean("GMTtoAlarm", true)) {
                        dt.setTimeZone(TimeZone.getDefault());
                    } else {
                        dt.setTimeZone(TimeZone.getTimeZone(gmtZones[prefs.getInt("GMT", 0) + 12]));
                    }

                    String finalAlarmText = dt.format(alarmDate);
                    // Raises only the first character and lowercases the rest, turning "TUE" or
                    // "tue" into "Tue" and "PM" into "pm".
                    finalAlarmText = finalAlarmText.substring(0, 1).toUpperCase() + finalAlarmText.substring(1).toLowerCase();

                    alarmView.setVisibility(View.VISIBLE);
                    alarmView.setText(finalAlarmText);
                } else {
                    alarmView.setVisibility(View.GONE);
                }
            } else {
                alarmIcon.setVisibility(View.GONE);
                alarmView.setVisibility(View.GONE);
                alarmLayout.setVisibility(View.GONE);
            }

            // Styles are reapplied on every tick, so colour, font and size preferences take effect
            // within about a second.
            applyTextStyles();

            // The manual zone applies only when "GMTAuto" is off and "GMTtoClock" is on. Only the
            // hour and minute formats and the AM/PM marker get it; seconds, the day and the date
            // stay in the device zone.
            if (prefs.getBoolean("GMTAuto", true) || !prefs.getBoolean("GMTtoClock", true)) {
                hourFormat.setTimeZone(TimeZone.getDefault());
                minuteFormat.setTimeZone(TimeZone.getDefault());
            } else {
                hourFormat.setTimeZone(TimeZone.getTimeZone(gmtZones[prefs.getInt("GMT", 0) + 12]));
                minuteFormat.setTimeZone(TimeZone.getTimeZone(gmtZones[prefs.getInt("GMT", 0) + 12]));
            }

            hourText = hourFormat.format(now);
            separatorText = separatorFormat.format(now);
            minuteText = minuteFormat.format(now);
            secondText = secondFormat.format(now);
            dayName = dayFormat.format(now);
            // dayName keeps the " - " suffix from dayFormat; the case change turns "monday - "
            // into "Monday - ".
            dayName = dayName.substring(0, 1).toUpperCase() + dayName.substring(1).toLowerCase();
            dayOfMonth = dayOfMonthFormat.format(now);
            monthNumber = monthNumberFormat.format(now);
            monthName = monthNameFormat.format(now);
            monthName = monthName.substring(0, 1).toUpperCase() + monthName.substring(1).toLowerCase();
            yearText = yearFormat.format(now);
            // separatorDate indexes dateSeparators, so 0, 1 and 2 are its values.
            dateSeparator = dateSeparators[prefs.getInt("separatorDate", 0)];

            // dateStyle 0 uses the locale's medium date format; 1 to 7 build day, month and year
            // in the orders listed. For example, style 1 with separator "." and zeroDate gives
            // "05.03." followed by the year, and style 5 puts the year first. Styles 6 and 7 use
            // the month name instead of its number.
            switch (prefs.getInt("dateStyle", 0)) {
                case 1:
                    dateText = dayOfMonth + dateSeparator + monthNumber + dateSeparator + yearText;
                    break;
                case 2:
                    dateText = monthNumber + dateSeparator + dayOfMonth + dateSeparator + yearText;
                    break;
                case 3:
                    dateText = dayName + dayOfMonth + dateSeparator + monthNumber + dateSeparator + yearText;
                    break;
                case 4:
                    dateText = dayName + monthNumber + dateSeparator + dayOfMonth + dateSeparator + yearText;
                    break;
                case 5:
                    dateText = yearText + dateSeparator + monthNumber + dateSeparator + dayOfMonth;
                    break;
                case 6:
                    dateText = dayName + dayOfMonth + dateSeparator + monthName + dateSeparator + yearText;
                    break;
                case 7:
                    dateText = dayName + monthName + dateSeparator + dayOfMonth + dateSeparator + yearText;
                    break;
            }

            dateString = prefs.getInt("dateStyle", 0) == 0 ? defaultDateFormat.format(now) : dateText;
            dateView.setText(dateString);
            hourView.setText(hourText);
            separatorView.setText(separatorText);
            minuteView.setText(minuteText);
            secondView.setText(secondText);

            // Weekday line below the date; dayEsteso chooses the full name over the short one,
            // with the first letter raised.
            dayText = prefs.getBoolean("dayEsteso", false) ? longDayFormat.format(now) : shortDayFormat.format(now);
            dayText = dayText.substring(0, 1).toUpperCase() + dayText.substring(1).toLowerCase();
            dayView.setText(dayText);

            // With blink on, blinkOn makes the separator alternate between visible and invisible
            // on successive ticks. When the separator is switched off, portrait removes it with
            // GONE so hour and minute close up, while landscape uses INVISIBLE so its space and
            // margins stay.
            if (prefs.getBoolean("orientation", true)) {
                if (prefs.getBoolean("separatorPortrait", false)) {
                    if (!blink) {
                        separatorView.setVisibility(View.VISIBLE);
                    } else if (blinkOn) {
                        separatorView.setVisibility(View.VISIBLE);
                        blinkOn = false;
                    } else {
                        separatorView.setVisibility(View.INVISIBLE);
                        blinkOn = true;
                    }
                } else {
                    separatorView.setVisibility(View.GONE);
                }
            } else {
                if (prefs.getBoolean("separatorLand", true)) {
                    if (!blink) {
                        separatorView.setVisibility(View.VISIBLE);
                    } else if (blinkOn) {
                        separatorView.setVisibility(View.VISIBLE);
                        blinkOn = false;
                    } else {
                        separatorView.setVisibility(View.INVISIBLE);
                        blinkOn = true;
                    }
                } else {
                    separatorView.setVisibility(View.INVISIBLE);
                }
            }

            // FontShrinkRunnable gets the activity 400 ms after each tick, through a new Handler
            // bound to the UI thread's looper.
            new Handler().postDelayed(new FontShrinkRunnable(MainActivity.this), 400);

            // partiMeteo is a one-shot request to apply the weather JSON saved under
            // actualWeather. It is cleared after the apply so the next tick does not repeat it.
            if (prefs.getBoolean("partiMeteo", false)) {
                String actualWeather = prefs.getString("actualWeather", "");
                applyWeatherJson(actualWeather);
                prefs.edit().putBoolean("partiMeteo", false).apply();
            }

            long endTime = System.currentTimeMillis();

            // ClockRunnable subtracts this duration, capped at 500 ms, from its 1000 ms sleep. A
            // 40 ms tick gives a 960 ms sleep, and a slow 700 ms tick still sleeps 500 ms.
            if (endTime - startTime > 500) {
                prefs.edit().putLong("cycle", 500).apply();
            } else {
                prefs.edit().putLong("cycle", endTime - startTime).apply();
            }
        } catch (Exception e) {
            System.out.println("Error main run " + e.getMessage());
        }
    }

    /**
     * Sizes every clock text in pixels from screenWidth and the scale fields set in onResume, then
     * applies the current colour and typeface to each view. updateClock calls it on every tick, so
     * the views must already be bound.
     */
    public final void applyTextStyles() {
        float scaleFactor = otherSize;
        // Size of the small texts (alarm, date, AM/PM, day and temperature). At density 3,
        // otherSize 1.0 and fontScale 0.6 it is 35 × 3 × 1 × 0.6 = 63 px.
        float timePhoneSizeRes = 35.0f * density * scaleFactor * fontScale;
        float secondsMain = 1.0f;

        // In landscape, showing seconds shrinks the hour, minute and separator to three quarters
        // of their size.
        if (prefs.getBoolean("second", false)) {
            secondsMain = 0.75f;
        }

        // Portrait example with screenWidth 1080, hourSize 0.6 and secondSize 1: hour 648 px,
        // minute 518.4 px, separator 388.8 px, and seconds 540 × 0.6 × 1 × 0.8 = 259.2 px, shifted
        // right by 648 / 16 = 40.5 px.
        if (prefs.getBoolean("orientation", true)) {
            hourView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenWidth * hourSize));
            minuteView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((screenWidth * hourSize) * 8) / 10);
            separatorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((screenWidth * hourSize) * 6) / 10);
            secondView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (((screenWidth / 2.0f) * hourSize * secondSize) * 8) / 10);
            secondView.setTranslationX(((screenWidth * hourSize) / 16));
            secondView.setGravity(Gravity.END);
        } else {
            // Landscape splits the width between hour and minute. With screenWidth 1920, hourSize
            // 0.6 and seconds shown, each is 0.75 × 1920 × 0.6 / 2 = 432 px, and seconds are half
            // that times secondSize, 216 px at secondSize 1.
            hourView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((secondsMain * screenWidth * hourSize) / 2));
            minuteView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((secondsMain * screenWidth * hourSize) / 2));
            separatorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((secondsMain * screenWidth * hourSize) / 2));
            secondView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (((secondsMain * screenWidth * hourSize) / 2) * secondSize) / 2);
            secondView.setTranslationX(0);
            hourView.setGravity(Gravity.END);
            separatorView.setGravity(Gravity.CENTER);
            minuteView.setGravity(Gravity.START);
            secondView.setGravity(Gravity.CENTER);
        }

        settingsButton.setColorFilter(Color.parseColor(colorHexes[colorIndex]));
        alarmIcon.setColorFilter(Color.parseColor(colorHexes[colorIndex]));
        alarmView.setTextColor(Color.parseColor(colorHexes[colorIndex]));
        alarmView.setTypeface(typeface);
        alarmView.setTextSize(TypedValue.COMPLEX_UNIT_PX, timePhoneSizeRes);

        hourView.setTextColor(Color.parseColor(colorHexes[colorIndex]));
        hourView.setTypeface(typeface);
        separatorView.setTextColor(Color.parseColor(colorHexes[colorIndex]));
        separatorView.setTypeface(typeface);
        minuteView.setTextColor(Color.parseColor(colorHexes[colorIndex]));
        minuteView.setTypeface(typeface);
        secondView.setTextColor(Color.parseColor(colorHexes[colorIndex]));
        secondView.setTypeface(typeface);

        dateView.setTextColor(Color.parseColor(colorHexes[colorIndex]));
        dateView.setTypeface(typeface);
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, timePhoneSizeRes);
        ampmView.setTextColor(Color.parseColor(colorHexes[colorIndex]));
        ampmView.setTypeface(typeface);
        ampmView.setTextSize(TypedValue.COMPLEX_UNIT_PX, timePhoneSizeRes);
        dayView.setTextColor(Color.parseColor(colorHexes[colorIndex]));
        dayView.setTypeface(typeface);
        dayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, timePhoneSizeRes);

        previewView.setTextColor(Color.parseColor(colorHexes[colorIndex]));
        previewView.setTypeface(typeface);
        // The preview uses two thirds of the small size without otherSize: 35 × 3 / 3 × 2 × 0.6 =
        // 42 px at density 3 with font 5.
        previewView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35.0f * density / 3 * 2 * fontScale);

        temp.setTextColor(Color.parseColor(colorHexes[colorIndex]));
        temp.setTypeface(typeface);
        temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, timePhoneSizeRes);

        batteryIcon.setColorFilter(Color.parseColor(colorHexes[colorIndex]));
        // The battery icon is 30 units scaled by density, otherSize and fontScale, giving 30 × 3 ×
        // 1 × 0.6 = 54 px square in the example above.
        batteryIcon.getLayoutParams().height = (int) (density * 30 * otherSize * fontScale);
        batteryIcon.getLayoutParams().width = (int) (density * 30 * otherSize * fontScale);

        batteryView.setTextColor(Color.parseColor(colorHexes[colorIndex]));
    }

    /**
     * True when an active network exists and is connected or still connecting, so a connection in
     * progress already counts as available.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Static, so it keeps no reference to the activity, only the location client, preferences,
     * locale and handler passed in. doInBackground hands the last known location to
     * WeatherLocationListener, and downloadText is a blocking HTTP read with a delayed retry on
     * failure.
     */
    public static class WeatherTask extends AsyncTask {
        public final FusedLocationProviderClient locationClient;
        public final SharedPreferences prefs;
        public final Locale locale;
        public final Handler handler;
        public double latitude, longitude;
        public String responseText;

        public WeatherTask(FusedLocationProviderClient locationClient, SharedPreferences prefs, Locale locale, Handler handler) {
            this.locationClient = locationClient;
            this.prefs = prefs;
            this.locale = locale;
            this.handler = handler;
        }


        /**
         * This only attaches WeatherLocationListener and returns null. The location result
         * reaches the listener, not onPostExecute.
         */
        @SuppressLint("MissingPermission")
        @Override
        public Object doInBackground(Object[] objects) {
            Task<Location> task = locationClient.getLastLocation();
            WeatherLocationListener locationListener = new WeatherLocationListener(this);
            // the success listener runs on the main-thread executor
            Executor mainThreadExecutor = TaskExecutors.MAIN_THREAD;
            task.addOnSuccessListener(mainThreadExecutor, locationListener);
            return null;
        }

        /**
         * Each call first clears every pending post on the shared handler. A retry queued by an
         * earlier failure is therefore dropped, and at most the newest failure's retry stays
         * pending.
         */
        public final String downloadText(final String url) {
            final WeatherFetchTask retryTask = new WeatherFetchTask(this, url);
            try {
                handler.removeCallbacksAndMessages(null);
                URL link = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) link.openConnection();
                // Half-second timeouts. Lines are appended without their line breaks, so a JSON
                // body comes back as one line.
                connection.setConnectTimeout(500);
                connection.setReadTimeout(500);
                InputStream inputStream = connection.getInputStream();
                BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
                String inputLine;
                StringBuilder data = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    data.append(inputLine);
                }
                in.close();
                connection.disconnect();
                return data.toString();
            } catch (IOException e) {
                System.out.println("url error " + e);
                handler.postDelayed(retryTask, 10000);
                return prefs.getString("actualWeather", "");
            }
        }
    }

    /**
     * An inner class, so it uses the activity's prefs and methods directly. Every broadcast
     * records the current connectivity under isConnected. With weather on, it then requests a new
     * location when online and either GPS is on or a nonzero latitude and longitude were saved, or
     * it applies the saved JSON when offline. A saved position with either coordinate at zero
     * counts as none here.
     */
    public class ConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (isNetworkAvailable()) {
                prefs.edit().putBoolean("isConnected", true).apply();
            } else {
                prefs.edit().putBoolean("isConnected", false).apply();
            }

            if (prefs.getBoolean("showMeteo", false)) {
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    if (prefs.getBoolean("isConnected", false)) {
                        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                        if (isGpsEnabled || (prefs.getFloat("lastLatitude", 0) != 0 && prefs.getFloat("lastLongitude", 0) != 0)) {
                            MainActivity.requestLocation(MainActivity.this);
                        }
                    } else {
                        // Offline with no saved JSON, the weather views keep whatever they showed
                        // before.
                        if (!Objects.equals(prefs.getString("actualWeather", ""), "")) {
                            applyWeatherJson(prefs.getString("actualWeather", ""));
                        }
                    }
                }
            }
        }
    }

    /**
     * Loop body of clockThread: it queues updateClock on the UI thread, then sleeps 1000 ms minus
     * the last measured tick. runOnUiThread from this thread only queues the update, so the
     * "cycle" value read here may come from the previous tick.
     */
    public class ClockRunnable implements Runnable {
        @Override
        public void run() {
            // Tests the thread held in the static field, which is the thread onStop interrupts.
            while (!clockThread.isInterrupted()) {
                runOnUiThread(() -> updateClock());

                try {
                    Thread.sleep(1000 - prefs.getLong("cycle", 0));
                } catch (InterruptedException e) {
                    // sleep clears the interrupt flag when it throws, so the flag is set again
                    // here and the while test ends the loop.
                    clockThread.interrupt();
                    System.out.println("Error sleep " + e.getMessage());
                }
            }
        }
    }
}
