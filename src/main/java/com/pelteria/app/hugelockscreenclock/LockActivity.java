/*
 * Shows a full-screen clock over the lock screen inside an overlay Dialog, with optional date,
 * weekday, seconds, next alarm, battery and weather readouts, all styled from SharedPreferences.
 * onCreate applies the language, builds the dialog and its views, creates the date formats and
 * registers the optional battery receivers. onResume reads the font, color, size and visibility
 * preferences, registers the connectivity receiver and starts a ClockTicker thread. ClockTicker
 * calls postClockUpdate about once a second, which runs updateClock on the UI thread to rebuild
 * the time, alarm and date texts and restyle them through applyTextStyles. Weather moves from
 * ConnectivityReceiver to requestWeatherUpdate and WeatherTask, and showWeather renders a fetched
 * or cached JSON string.
 */
package com.pelteria.app.hugelockscreenclock;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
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
import android.os.PowerManager;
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.clock.listeners.FontShrinkTask;
import app.clock.listeners.GestureSetup;
import app.clock.listeners.LocaleHelper;
import app.clock.listeners.LockLocationUpdateCallback;
import app.clock.listeners.LockTouchListener;
import app.clock.listeners.PinLock;
import app.clock.listeners.PreferenceUtil;
import app.clock.listeners.LockWeatherFetchTask;
import app.clock.listeners.LockWeatherLocationListener;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;

import eightbitlab.com.blurview.BlurView;
import app.blur.RenderScriptBlur;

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
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose own content view sits behind the lock dialog; every clock view belongs to
 * lockDialog and is looked up from it in onCreate.
 */
public class LockActivity extends Activity {

    /**
     * Thread running ClockTicker. onResume replaces it only when it is null or has ended, and
     * onDestroy interrupts it. ClockTicker polls this field's interrupt flag, so the field must
     * point at the running ticker.
     */
    public Thread clockThread;

    /**
     * Created on the thread that builds the activity, so its posts run on the UI thread.
     * WeatherTask shares it: downloadText clears all of its callbacks and queues retries on it,
     * and onDestroy clears it as well, which cancels any pending retry.
     */
    public final Handler handler = new Handler();

    public TextView hourView, dotView, minuteView, secondView, slideView, dateView, ampmView, tempView, dayView, batteryPercentView;
    public ImageView weatherIcon, alarmImage, batteryIcon;

    /**
     * Set in onResume from the "font" preference and applied to every text view in
     * applyTextStyles.
     */
    public Typeface typeface;
    public boolean use24Hour;
    public boolean blinkEnabled;
    /**
     * Base scale of the chosen font times its "fixFontN" correction. It reaches the digit sizes
     * through hourScale and the secondary text sizes directly.
     */
    public float fontScale;
    public SimpleDateFormat hourFormat;
    public SimpleDateFormat minuteFormat;
    public SimpleDateFormat secondFormat;
    public SimpleDateFormat colonFormat;
    public SimpleDateFormat ampmFormat;
    /**
     * The "OrarioSize" percent with fontScale already folded in. secondsScale and textScale below
     * are plain percents from "secondiSize" and "AltroSize".
     */
    public float hourScale;
    public float secondsScale;
    public float textScale;
    public Drawable weatherDrawable;
    public String hourText, colonText, minuteText, secondText, dayOfWeekText, dayOfMonthText, monthNumText, monthNameText, yearText, dateText, dateString;
    public SimpleDateFormat dayFormat, shortWeekdayFormat, longWeekdayFormat, dayOfMonthFormat, monthNumFormat, monthNameFormat, yearFormat;

    /**
     * Palette indexed by the "color" preference. onResume overwrites slot 7 with the custom color
     * as "#RRGGBB". The array is static, so that overwrite is seen by every instance in the
     * process.
     */
    public static final String[] colors = new String[]{"#FF0000", "#00FF00", "#FFFF00", "#0000FF", "#FF00FF", "#FFFFFF","#00BCD4","#FF0000"};

    public String dateSeparator;
    public TextView alarmText;
    public LinearLayout alarmLayout;
    /**
     * Indexed by "separatorDate": 0 gives a slash, 1 a dot and 2 a space.
     */
    public final String[] separators = new String[]{"/", ".", " "};

    public ConnectivityReceiver connectionReceiver;
    public String weekdayName;
    public Dialog lockDialog;

    public SharedPreferences prefs;
    public BlurView blurView;
    public AlarmManager alarmManager;
    /**
     * Refreshed on every tick from AlarmManager; null when no alarm clock is set.
     */
    public AlarmManager.AlarmClockInfo nextAlarm;

    /**
     * Indexed by the "GMT" preference plus 12, so values −12..12 map to indices 0..24. The table
     * runs downward from +12: value 0 picks "GMT+0:00", value 3 picks index 15, "GMT-3:00", and
     * value −5 picks index 7, "GMT+5:00". Any value outside that range throws, and the catch in
     * updateClock ends that tick.
     */
    public final String[] gmtOffsets = new String[]{"GMT+12:00","GMT+11:00","GMT+10:00","GMT+9:00","GMT+8:00","GMT+7:00","GMT+6:00","GMT+5:00","GMT+4:00","GMT+3:00","GMT+2:00","GMT+1:00","GMT+0:00","GMT-1:00","GMT-2:00","GMT-3:00","GMT-4:00","GMT-5:00","GMT-6:00","GMT-7:00","GMT-8:00","GMT-9:00","GMT-10:00","GMT-11:00","GMT-12:00"};

    public Locale locale;
    public DateFormat dateFormat;

    /**
     * Read in onResume. Every tinted view, the bundled weather icon and the alarm line take their
     * color from colors at this index.
     */
    public int colorIndex;
    public float touchStartX;
    public float touchStartY;
    public float swipeDistance;
    public float density;
    /**
     * While blinking is enabled this flips on every tick. A tick that finds it true shows the
     * separator and clears it, and the next tick hides the separator and sets it, so the separator
     * is shown for one second and hidden for the next.
     */
    public boolean blinkOn = true;

    /**
     * Applied to dotView in onResume. Its side margins are zero in portrait and longestSide/24 in
     * landscape.
     */
    public final LinearLayout.LayoutParams clockLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    /**
     * The instant of the latest tick. Every format call in updateClock reads it, so all texts show
     * the same moment.
     */
    public Date now;
    /**
     * Current display width in pixels, taken in onResume. All digit sizes in applyTextStyles are
     * derived from it.
     */
    public int screenWidth;

    public PinLock pinLock;
    public GestureSetup gestureSetup;

    /**
     * Registered in onCreate for battery changed, power connected and power disconnected when
     * "battery" is set, and unregistered in onDestroy. Each broadcast picks an icon by charging
     * state and by percent band: up to 25, up to 50, up to 75, or above. For example, 60 percent
     * while plugged into USB gives the charging_80 icon, and 20 percent unplugged gives
     * battery_20.
     */
    public final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        @SuppressLint("UseCompatLoadingForDrawables")
        public void onReceive(Context context, Intent intent) {
            IntentFilter batteryStatusFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // With a null receiver this returns the current sticky battery intent without
            // registering anything. The plug state below is read from it for every kind of
            // broadcast.
            Intent batteryStatus = registerReceiver(null, batteryStatusFilter);
            // The "level" extra is used directly as a percentage. The power connected and
            // disconnected broadcasts have none, so the sticky battery status gives it then.
            int percent = intent.getIntExtra("level", batteryStatus.getIntExtra("level", 0));
            batteryPercentView.setText(String.format(getResources().getString(R.string.perc), percent));
            // Returns −1 when the extra is absent; that matches none of the plugged constants and
            // counts as not charging.
            int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            boolean isCharging = chargePlug == BatteryManager.BATTERY_PLUGGED_USB || chargePlug == BatteryManager.BATTERY_PLUGGED_AC || chargePlug == BatteryManager.BATTERY_PLUGGED_WIRELESS;
            if (isCharging) {
                if(percent<=25) {
                    batteryIcon.setImageDrawable(getDrawable(R.drawable.ic_battery_charging_20_black_24dp));
                } else if (percent <=50) {
                    batteryIcon.setImageDrawable(getDrawable(R.drawable.ic_battery_charging_50_black_24dp));
                } else if (percent <=75) {
                    batteryIcon.setImageDrawable(getDrawable(R.drawable.ic_battery_charging_80_black_24dp));
                } else {
                    batteryIcon.setImageDrawable(getDrawable(R.drawable.ic_battery_charging_full_black_24dp));
                }
            } else {
                if(percent<=25) {
                    batteryIcon.setImageDrawable(getDrawable(R.drawable.ic_battery_20_black_24dp));
                } else if (percent <=50) {
                    batteryIcon.setImageDrawable(getDrawable(R.drawable.ic_battery_50_black_24dp));
                } else if (percent <=75) {
                    batteryIcon.setImageDrawable(getDrawable(R.drawable.ic_battery_80_black_24dp));
                } else {
                    batteryIcon.setImageDrawable(getDrawable(R.drawable.battery_vector));
                }
            }
        }
    };

    /**
     * Static entry point that takes the activity explicitly; ConnectivityReceiver calls it when
     * the device is online and has a location source. It requests one high-accuracy fix from the
     * fused provider, delivered to LockLocationUpdateCallback. It then either starts a WeatherTask
     * or, when offline, falls back to the cached "actualWeather" string.
     */
    public static void requestWeatherUpdate(LockActivity activity) {
        // Both checks only put the no-data text in place and neither returns. The location request
        // below still runs, and a missing permission shows up there as a caught SecurityException.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            System.out.println("la permission non era granted Block");
            activity.tempView.setVisibility(View.VISIBLE);
            activity.tempView.setText(activity.getResources().getString(R.string.noData));
            activity.weatherIcon.setVisibility(View.GONE);
        }
        // No GPS provider and both saved coordinates still at 0 means there is no source to locate
        // from.
        if (!((LocationManager)activity.getSystemService(LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER) && activity.prefs.getFloat("lastLatitude", 0) == 0 && activity.prefs.getFloat("lastLongitude", 0) == 0) {
            System.out.println("no GPS Saver");
            activity.tempView.setVisibility(View.VISIBLE);
            activity.tempView.setText(activity.getResources().getString(R.string.noData));
            activity.weatherIcon.setVisibility(View.GONE);
        }

        final LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // A single update, so the callback fires once for each call instead of receiving a stream
        // of fixes.
        mLocationRequest.setNumUpdates(1);

        List<LocationRequest> requests = new ArrayList<>();
        requests.add(mLocationRequest);

        LocationSettingsRequest.Builder settingsRequest = new LocationSettingsRequest.Builder()
                .setAlwaysShow(false)
                .addAllLocationRequests(requests);

        SettingsClient client = LocationServices.getSettingsClient(activity);
        client.checkLocationSettings(settingsRequest.build());
        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
        LockLocationUpdateCallback locationCallback = new LockLocationUpdateCallback(activity);
        try {
            // Without the location permission this throws SecurityException; it is logged and the
            // method carries on.
            fusedLocationClient.requestLocationUpdates(mLocationRequest, locationCallback, null);
        } catch (SecurityException e){
            System.out.println("SecurityException - "+e);
        }
        if (activity.isNetworkAvailable()) {
            // The task itself only reads the last known location; LockWeatherLocationListener
            // continues from there.
            new WeatherTask(fusedLocationClient, activity.prefs, activity.locale, activity.handler).execute();
            activity.tempView.setVisibility(View.VISIBLE);
            activity.weatherIcon.setVisibility(View.VISIBLE);
        } else {
            activity.tempView.setVisibility(View.VISIBLE);
            activity.tempView.setText(activity.getResources().getString(R.string.noData));
            activity.weatherIcon.setVisibility(View.GONE);
            // The no-data text set just above is replaced when the cached JSON parses in
            // showWeather. An empty cache leaves it in place, since showWeather then writes
            // no-data again.
            activity.showWeather(Objects.requireNonNull(activity.prefs.getString("actualWeather", "")));
        }
    }

    /**
     * Sets up everything that stays fixed for the activity's life: window flags, language, the
     * overlay dialog and its views, date formats, battery receivers, blur and touch handling.
     * Fonts, colors, sizes and visibilities are applied in onResume, and updateClock depends on
     * those.
     */
    @SuppressLint({"SourceLockedOrientationActivity", "ClickableViewAccessibility"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Objects.requireNonNull(getWindow()).setNavigationBarColor(getColor(R.color.colorPrimaryDark));
        setContentView(R.layout.activity_block);

        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //mantiene schermo acceso
        // Runs only while "offHasToStart" is true. This block and onResume set it to false, and
        // onDestroy sets it back to true, so each new activity created after a destroy applies
        // these flags once. The wake lock times out after 10 × 60 × 1000 = 600000 ms, ten minutes.
        if (prefs.getBoolean("enableServiceScreenOff", false) && prefs.getBoolean("offHasToStart",true)){
            PowerManager.WakeLock wakeLock = ((PowerManager)getSystemService(Context.POWER_SERVICE)).newWakeLock(128, "hugelockscreenclock:off");
            wakeLock.acquire(10*60*1000L);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            PreferenceUtil.saveBoolean(prefs, "offHasToStart", false);
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Configuration conf = getResources().getConfiguration();
        // Language preference: 0 follows the device language and 1..8 force one language through
        // LocaleHelper. The resulting locale drives every date format and the clock formats
        // whenever "numeri" is off.
        switch (prefs.getInt("language", 0)) {
            case 0: //sistema
                conf.setLocale(new Locale(Locale.getDefault().getLanguage()));
                locale = new Locale(Locale.getDefault().getLanguage());
                break;
            case 1: //en
                locale = LocaleHelper.applyLocale("en", conf, "en");
                break;
            case 2: //de
                locale = LocaleHelper.applyLocale("de", conf, "de");
                break;
            case 3: //es
                locale = LocaleHelper.applyLocale("es", conf, "es");
                break;
            case 4: //fr
                locale = LocaleHelper.applyLocale("fr", conf, "fr");
                break;
            case 5: //it
                locale = LocaleHelper.applyLocale("it", conf, "it");
                break;
            case 6: //pt
                locale = LocaleHelper.applyLocale("pt", conf, "pt");
                break;
            case 7: //ru
                locale = LocaleHelper.applyLocale("ru", conf, "ru");
                break;
            case 8: //tr
                locale = LocaleHelper.applyLocale("tr", conf, "tr");
                break;
            default:
                break;
        }
        // Applied before the dialog layouts are inflated, so the dialog's strings resolve in the
        // chosen language.
        getResources().updateConfiguration(conf, dm);

        // Every clock view lives in this dialog, not in the activity layout. "orientation" true
        // picks the vertical layout, and onResume then also locks the activity to portrait.
        lockDialog = new Dialog(this, R.style.LockTheme);
        if (prefs.getBoolean("orientation", true)) {
            lockDialog.setContentView(R.layout.dialog_lock_vertical);
        } else {
            lockDialog.setContentView(R.layout.dialog_lock_horizontal);
        }
        Objects.requireNonNull(lockDialog.getWindow()).addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //mantiene schermo acceso su layer finestra
        lockDialog.setCancelable(false); //da l'impossibilità di uscire con back button
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Objects.requireNonNull(lockDialog.getWindow()).setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY); //permette di aprire dialog sopra schermata lock
        } else {
            Objects.requireNonNull(lockDialog.getWindow()).setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT); //permette di aprire dialog sopra schermata lock
        }
        lockDialog.getWindow().setNavigationBarColor(getColor(R.color.colorPrimaryDark)); //cambia colore nav bar a quello primaryDark
        // Without overlay permission the dialog is still built and its views configured, but it is
        // never shown.
        if (Settings.canDrawOverlays(this)){
            lockDialog.show();
        }

        // Used only for dateStyle 0: the locale's medium date.
        dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM,locale);

        // dayFormat keeps a " - " suffix, so date styles 3, 4, 6 and 7 can put the weekday
        // directly before the day or month, as in "Tue - " followed by the numbers.
        dayFormat = prefs.getBoolean("dayExtendedDate", false) ? new SimpleDateFormat("EEEE - ",locale) : new SimpleDateFormat("EEE - ",locale);
        // "zeroDate" pads day and month to two digits: day 5 of month 3 becomes "05" and "03", or
        // "5" and "3" without padding.
        dayOfMonthFormat = prefs.getBoolean("zeroDate", true) ? new SimpleDateFormat("dd",locale) : new SimpleDateFormat("d",locale);
        monthNumFormat = prefs.getBoolean("zeroDate", true) ? new SimpleDateFormat("MM",locale) : new SimpleDateFormat("M",locale);
        monthNameFormat = prefs.getBoolean("monthExtendedDate", false) ? new SimpleDateFormat("MMMM",locale) : new SimpleDateFormat("MMM",locale);
        yearFormat = new SimpleDateFormat("yyyy",locale);
        shortWeekdayFormat = new SimpleDateFormat("EEE", locale);
        longWeekdayFormat = new SimpleDateFormat("EEEE", locale);
        ampmFormat = new SimpleDateFormat("a",locale);

        shortWeekdayFormat = new SimpleDateFormat("EEE", locale);
        longWeekdayFormat = new SimpleDateFormat("EEEE", locale);
        // Reset so that the first ClockTicker sleep is the full 1000 ms, before any update time
        // has been measured.
        prefs.edit().putLong("cycle", 0L).apply();

        // Allows disk and network work on the UI thread; showWeather opens the remote icon URL on
        // that thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // On first run only: units follow the device country (Fahrenheit for US; mph for US
        // and GB), and the 24-hour setting and leading zero follow the system clock format.
        if (prefs.getBoolean("firstrun", true)) {
            String country = Locale.getDefault().getCountry();
            (country.equals("US") ? prefs.edit().putBoolean("Celsius", false) : prefs.edit().putBoolean("Celsius", true)).apply();
            (!(country.equals("US") || country.equals("GB")) ? prefs.edit().putBoolean("kmh", true) : prefs.edit().putBoolean("kmh", false)).apply();
            if (android.text.format.DateFormat.is24HourFormat(this)) {
                PreferenceUtil.saveBoolean(prefs, "format", true); //scelta formato basata sull'impostazione presente del telefono
                prefs.edit().putBoolean("zeroH", true).apply();
            } else {
                PreferenceUtil.saveBoolean(prefs, "format", false); //scelta formato basata sull'impostazione presente del telefono
                prefs.edit().putBoolean("zeroH", false).apply();
            }
            // Cleared so these derived defaults are written only once and never overwrite later
            // choices.
            PreferenceUtil.saveBoolean(prefs, "firstrun", false);
        }
        weatherIcon = lockDialog.findViewById(R.id.statusWeatherIcon);
        tempView = lockDialog.findViewById(R.id.temp);
        hourView = lockDialog.findViewById(R.id.timeH);
        dotView = lockDialog.findViewById(R.id.timeDot);
        minuteView = lockDialog.findViewById(R.id.timeM);
        secondView = lockDialog.findViewById(R.id.timeS);
        slideView = lockDialog.findViewById(R.id.slide);
        dateView = lockDialog.findViewById(R.id.date);
        ampmView = lockDialog.findViewById(R.id.ampmView);
        alarmText = lockDialog.findViewById(R.id.alarmSetShow);
        alarmImage = lockDialog.findViewById(R.id.alarmImage);
        RelativeLayout allScreen = lockDialog.findViewById(R.id.allScreen);
        alarmLayout = lockDialog.findViewById(R.id.alarmLayout);
        allScreen.setClickable(true);
        blurView = lockDialog.findViewById(R.id.blurView);
        RelativeLayout PWlayout = lockDialog.findViewById(R.id.PWlayout);
        RelativeLayout gestureLayout = lockDialog.findViewById(R.id.gestureLayout);
        dayView = lockDialog.findViewById(R.id.day);
        batteryPercentView = lockDialog.findViewById(R.id.batteryPercentage);
        batteryIcon = lockDialog.findViewById(R.id.battery);
        // The three registrations share one receiver object, so the single unregisterReceiver call
        // in onDestroy removes all of them.
        if (prefs.getBoolean("battery", false)) {
            batteryPercentView.setVisibility(View.VISIBLE);
            batteryIcon.setVisibility(View.VISIBLE);
            registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
            registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));
        } else {
            batteryPercentView.setVisibility(View.GONE);
            batteryIcon.setVisibility(View.GONE);
        }
        // The blur samples the dialog's content root and clears each frame with the dialog
        // window's background.
        View decorView = lockDialog.getWindow().getDecorView();
        ViewGroup rootView = decorView.findViewById(android.R.id.content);
        Drawable windowBackground = decorView.getBackground();
        pinLock = new PinLock();
        gestureSetup = new GestureSetup();

        // A radius of 0.0001 keeps the blur practically invisible, and the view starts as GONE.
        blurView.setupWith(rootView)
                .setFrameClearDrawable(windowBackground)
                .setBlurAlgorithm(new RenderScriptBlur(this))
                .setBlurRadius(0.0001f)
                .setHasFixedTransformationMatrix(true);

        blurView.setVisibility(View.GONE);

        // Touches on the whole screen go to LockTouchListener, which also receives the password
        // and gesture layouts.
        allScreen.setOnTouchListener(new LockTouchListener(this, PWlayout, gestureLayout));
        // With "colorBack" at 1 the custom color is used without its alpha: "#%06X" formats the
        // low 24 bits, so 0x80102030 becomes "#102030" and is parsed as opaque. Any other value
        // uses colorPrimary.
        allScreen.setBackgroundColor(prefs.getInt("colorBack", 0)==1 ? Color.parseColor(String.format("#%06X", (0xFFFFFF & prefs.getInt("customColorBack", Color.BLACK)))) : getColor(R.color.colorPrimary));
    }

    /**
     * Runs on the UI thread once per tick through postClockUpdate and rebuilds every text from one
     * Date: clock formats, the next-alarm line, styles, the date and weekday, and then the
     * separator blinking. The whole body sits in one try, so an exception ends the tick early and
     * skips the "cycle" write. The next tick starts fresh. Its own duration, capped at 500 ms, is
     * stored as "cycle" for ClockTicker.
     */
    private void updateClock() {
        try{
        long startMillis = System.currentTimeMillis();

        now = new Date();

        // Formats are created anew on each tick, so a changed preference takes effect on the next
        // tick. "numeri" true formats with Locale.US and so with ASCII digits; otherwise the
        // chosen locale is used.
        if (use24Hour) {
            ampmView.setVisibility(View.GONE);
            if(prefs.getBoolean("numeri",true)) {
                hourFormat = prefs.getBoolean("zeroH", false) ? new SimpleDateFormat("HH", Locale.US) : new SimpleDateFormat("H", Locale.US);
                colonFormat = new SimpleDateFormat(":", Locale.US);
                minuteFormat = new SimpleDateFormat("mm", Locale.US);
                secondFormat = new SimpleDateFormat("ss", Locale.US);
            } else {
                hourFormat = prefs.getBoolean("zeroH", false) ? new SimpleDateFormat("HH", locale) : new SimpleDateFormat("H", locale);
                colonFormat = new SimpleDateFormat(":", locale);
                minuteFormat= new SimpleDateFormat("mm", locale);
                secondFormat= new SimpleDateFormat("ss", locale);
            }
        } else {
            // The AM/PM marker appears only in 12-hour mode with "showAMPM" set, and it is
            // formatted from ampmFormat, which onCreate built.
            if (prefs.getBoolean("showAMPM", true)) {
                ampmView.setVisibility(View.VISIBLE);
                // The marker follows the zone that the hour is shown in.
                ampmFormat.setTimeZone(!prefs.getBoolean("GMTAuto", true) && prefs.getBoolean("GMTtoClock", true) ? TimeZone.getTimeZone(gmtOffsets[prefs.getInt("GMT",0)+12]) : TimeZone.getDefault());
                String ampm = ampmFormat.format(now);
                ampmView.setText(ampm);
            } else {
                ampmView.setVisibility(View.GONE);
            }

            if(prefs.getBoolean("numeri",true)) {
                hourFormat = prefs.getBoolean("zeroH", false) ? new SimpleDateFormat("hh", Locale.US) : new SimpleDateFormat("h", Locale.US);
                colonFormat = new SimpleDateFormat(":", Locale.US);
                minuteFormat = new SimpleDateFormat("mm", Locale.US);
                secondFormat = new SimpleDateFormat("ss", Locale.US);
            } else {
                hourFormat = prefs.getBoolean("zeroH", false) ? new SimpleDateFormat("hh", locale) : new SimpleDateFormat("h", locale);
                colonFormat = new SimpleDateFormat(":", locale);
                minuteFormat = new SimpleDateFormat("mm", locale);
                secondFormat = new SimpleDateFormat("ss", locale);
            }
        }

        // "show_alarm" 2 hides the whole alarm row, 1 shows the icon without the time, and any
        // other value shows both.
        nextAlarm = alarmManager.getNextAlarmClock();
        if (nextAlarm != null && prefs.getInt("show_alarm",0) != 2) {
            alarmLayout.setVisibility(View.VISIBLE);
            alarmImage.setVisibility(View.VISIBLE);
            if (prefs.getInt("show_alarm",0) != 1) {
                long millis = nextAlarm.getTriggerTime();
                Date date = new Date(millis);
                if (prefs.getBoolean("five",false)) {
                    // With "five" set, an alarm at least 300 s away is shown moved by the
                    // "alarmOffset" minutes (5 by default). For example, a 07:00 alarm with an
                    // offset of 15 is shown as 07:15; an alarm under 5 minutes away is shown unchanged.
                    if ((date.getTime()-now.getTime())/1000>=300) {
                        date = new Date(millis+(prefs.getInt("alarmOffset",5)*60*1000L));
                    }
                }
                String timeFormat1;
                String timeFormat2;
                // In 12-hour mode the marker follows another colon, so 7:05 PM with zeroH comes
                // out as "07:05:PM". The capitalizing step below then turns it into "07:05:pm".
                if (prefs.getBoolean("format", false)) { //formato tempo a 24h
                    timeFormat1 = prefs.getBoolean("zeroH",true) ? "HH:" : "H:";
                    timeFormat2 = "";
                } else { //formato tempo a 12h
                    timeFormat1 = prefs.getBoolean("zeroH",true) ? "hh:" : "h:";
                    timeFormat2 = ":a";
                }
                String dayFormat;
                // A weekday prefix is added only when the alarm is more than 24 hours away. At 30
                // hours the quotient is 1.25, so "EEE " is prepended, giving for example "Mon
                // 07:05" in English. At 20 hours it is about 0.83 and there is no prefix.
                if ((date.getTime()-now.getTime())/1000.0/60/60/24>1) {
                    dayFormat = "EEE";
                    dayFormat += " ";
                } else {
                    dayFormat = "";
                }
                DateFormat timeSdf = new SimpleDateFormat(dayFormat + timeFormat1 + "mm" + timeFormat2, locale);
                // The alarm's time zone is chosen separately from the clock's, through
                // "GMTtoAlarm".
                if (!prefs.getBoolean("GMTAuto", true) && prefs.getBoolean("GMTtoAlarm", true)) {
                    timeSdf.setTimeZone(TimeZone.getTimeZone(gmtOffsets[prefs.getInt("GMT",0)+12]));
                } else {
                    timeSdf.setTimeZone(TimeZone.getDefault()); //default timezone del telefono
                }
                String alarmTimeString = timeSdf.format(date);
                // Upper-cases the first character and lower-cases the rest, so a weekday formatted
                // as "MON" or "mon" becomes "Mon".
                String capitalizedText = (alarmTimeString.substring(0, 1).toUpperCase() + alarmTimeString.substring(1).toLowerCase());
                alarmText.setVisibility(View.VISIBLE);
                alarmText.setText(capitalizedText);
            } else {
                alarmText.setVisibility(View.GONE);
            }
        } else {
            alarmImage.setVisibility(View.GONE);
            alarmText.setVisibility(View.GONE);
            alarmLayout.setVisibility(View.GONE);
        }

        // Styles are reapplied on every tick before the texts change, so new colors or sizes
        // appear within about a second.
        applyTextStyles();

        // Only the hour and minute formats and the AM/PM marker receive the chosen zone. Seconds
        // and the date are always formatted in the device default zone.
        if (!prefs.getBoolean("GMTAuto", true) && prefs.getBoolean("GMTtoClock", true)) {
            hourFormat.setTimeZone(TimeZone.getTimeZone(gmtOffsets[prefs.getInt("GMT",0)+12]));
            minuteFormat.setTimeZone(TimeZone.getTimeZone(gmtOffsets[prefs.getInt("GMT",0)+12]));
        } else {
            hourFormat.setTimeZone(TimeZone.getDefault()); //default timezone del telefono
            minuteFormat.setTimeZone(TimeZone.getDefault()); //default timezone del telefono
        }

        hourText = hourFormat.format(now);
        colonText = colonFormat.format(now);
        minuteText = minuteFormat.format(now);
        secondText = secondFormat.format(now);

        // dayOfWeekText still carries the " - " suffix from dayFormat. Capitalizing only changes
        // the letters, so the suffix is unaffected.
        dayOfWeekText = dayFormat.format(now);
        dayOfWeekText = (dayOfWeekText.substring(0, 1).toUpperCase() + dayOfWeekText.substring(1).toLowerCase());
        dayOfMonthText = dayOfMonthFormat.format(now);
        monthNumText = monthNumFormat.format(now);
        monthNameText = monthNameFormat.format(now);
        monthNameText = (monthNameText.substring(0, 1).toUpperCase() + monthNameText.substring(1).toLowerCase());
        yearText = yearFormat.format(now);
        // "separatorDate" must be 0..2. Any other value throws, and the catch ends the tick.
        dateSeparator = separators[prefs.getInt("separatorDate", 0)];

        // Styles 1..7 build a custom date. Any other value leaves dateString as it was on the
        // previous tick, and style 0 uses the medium format below instead. With separator index 1
        // and zero padding, day 5 of month 3 gives "05.03." plus the year for style 1 and "03.05."
        // plus the year for style 2; style 5 puts the year first.
        switch (prefs.getInt("dateStyle",0)) {
            case 1:
                dateString = dayOfMonthText+ dateSeparator +monthNumText+ dateSeparator +yearText;
                break;
            case 2:
                dateString = monthNumText+ dateSeparator +dayOfMonthText+ dateSeparator +yearText;
                break;
            case 3:
                dateString = dayOfWeekText+dayOfMonthText+ dateSeparator +monthNumText+ dateSeparator +yearText;
                break;
            case 4:
                dateString = dayOfWeekText+monthNumText+ dateSeparator +dayOfMonthText+ dateSeparator +yearText;
                break;
            case 5:
                dateString = yearText+ dateSeparator +monthNumText+ dateSeparator +dayOfMonthText;
                break;
            case 6:
                dateString = dayOfWeekText+dayOfMonthText+ dateSeparator +monthNameText+ dateSeparator +yearText;
                break;
            case 7:
                dateString = dayOfWeekText+monthNameText+ dateSeparator +dayOfMonthText+ dateSeparator +yearText;
                break;
        }

        dateText = prefs.getInt("dateStyle",0) == 0 ? dateFormat.format(now) : dateString;

        dateView.setText(dateText);
        hourView.setText(hourText);
        dotView.setText(colonText);
        minuteView.setText(minuteText);
        secondView.setText(secondText);

        // The weekday line chooses long or short names from "dayEsteso", separately from the
        // "dayExtendedDate" choice used inside the date.
        if (prefs.getBoolean("dayEsteso", false)) {
            weekdayName = longWeekdayFormat.format(now);
        } else {
            weekdayName = shortWeekdayFormat.format(now);
        }
        weekdayName = (weekdayName.substring(0, 1).toUpperCase() + weekdayName.substring(1).toLowerCase());
        dayView.setText(weekdayName);

        // Separator rules per orientation. A hidden separator becomes GONE in portrait, which
        // frees its space, and INVISIBLE in landscape, which keeps it. When blinking is on, each
        // tick flips blinkOn.
        if (prefs.getBoolean("orientation", true)) {
                if (!prefs.getBoolean("separatorPortrait", false)) {
                    dotView.setVisibility(View.GONE);
                } else if (blinkEnabled) {
                    if (blinkOn) {
                        dotView.setVisibility(View.VISIBLE);

                        blinkOn = false;
                    } else {
                        dotView.setVisibility(View.INVISIBLE);
                        blinkOn = true;
                    }
                } else {
                    dotView.setVisibility(View.VISIBLE);
                }
            }else {
                if (!prefs.getBoolean("separatorLand", true)) {
                    dotView.setVisibility(View.INVISIBLE);
                } else if (blinkEnabled) {
                    if (blinkOn) {
                        dotView.setVisibility(View.VISIBLE);
                        blinkOn = false;
                    } else {
                        dotView.setVisibility(View.INVISIBLE);
                        blinkOn = true;
                    }
                } else {
                    dotView.setVisibility(View.VISIBLE);
                }
            }

            // A FontShrinkTask for this activity runs 400 ms after each tick through a new Handler
            // on the UI thread. Because the task is only posted here, that delay is not part of
            // the measured cycle time.
            Handler fixForDigitalReadout = new Handler();
        fixForDigitalReadout.postDelayed(new FontShrinkTask(this), 400);

        // "partiMeteo" is a one-shot flag: when it is set, the cached weather is rendered once and
        // the flag is cleared.
        if (prefs.getBoolean("partiMeteo", false)) {
            showWeather(Objects.requireNonNull(prefs.getString("actualWeather", "")));
            prefs.edit().putBoolean("partiMeteo", false).apply();
        }

        (System.currentTimeMillis() - startMillis > 500L ? prefs.edit().putLong("cycle", 500L) : prefs.edit().putLong("cycle", (System.currentTimeMillis()-startMillis))).apply();
    } catch (Exception e) {
        System.out.println("Error main run "+e.getMessage());
    }
    }

    /**
     * Renders a weather JSON string, taking the icon code from weather[0].icon and the temperature
     * from main.temp. An empty string shows the no-data text. A JSON or IO failure is printed and
     * the remaining views are left as they were; by then the icon may already have changed.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public final void showWeather(String weatherData) {
        if (!weatherData.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(weatherData);
                JSONObject mainObject = jsonObject.getJSONObject("main");
                JSONArray weather = jsonObject.getJSONArray("weather");
                JSONObject icon = weather.getJSONObject(0);
                String iconCode = icon.getString("icon");
                // With "MeteoDesign" false, a remote PNG is loaded from the "weatherIconAddress"
                // base plus the icon code plus "@2x.png". When offline, the drawable from the last
                // download is reused. The image gets a 100 dp box shifted by −12 dp horizontally
                // and 18 dp vertically, with each value multiplied by density.
                if (!prefs.getBoolean("MeteoDesign",true)) {
                    if (isNetworkAvailable()) {
                        weatherDrawable = Drawable.createFromStream((InputStream) new URL(prefs.getString("weatherIconAddress", "https://openweathermap.org/img/wn/") + iconCode + "@2x.png").getContent(), "src name");
                    }
                    weatherIcon.setImageDrawable(weatherDrawable);
                    weatherIcon.setBackgroundColor(0);
                    weatherIcon.setTranslationX(-12*density);
                    weatherIcon.setTranslationY(18*density);
                    weatherIcon.getLayoutParams().height = (int) (100*density);
                    weatherIcon.getLayoutParams().width = (int) (100*density);
                } else {
                    // Bundled icons: day and night differ only for codes 01, 02 and 10, and the
                    // other listed codes share the day drawable. An unknown code leaves the
                    // current drawable in place. These icons are tinted with the clock color and
                    // reset to a 60 dp box with no shift, which undoes the remote branch's layout.
                    switch (iconCode) {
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

                    weatherIcon.setColorFilter(Color.parseColor(colors[colorIndex]));
                    weatherIcon.getLayoutParams().height = (int) (60*density);
                    weatherIcon.getLayoutParams().width = (int) (60*density);
                    weatherIcon.setTranslationX(0);
                    weatherIcon.setTranslationY(0);
                }

                String temperature = mainObject.getString("temp");
                tempView.setVisibility(View.VISIBLE);
                // The value is shown unchanged for Celsius and converted as ×1.8 + 32 otherwise,
                // so it is treated as Celsius: 20 becomes 68.
                if (prefs.getBoolean("Celsius", true)) {
                    tempView.setText(String.format(getResources().getString(R.string.Ce), (Double.parseDouble(temperature))));
                } else {
                    tempView.setText(String.format(getResources().getString(R.string.Fa), ((Double.parseDouble(temperature)*1.8)+32)));
                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }
        } else {
            tempView.setVisibility(View.VISIBLE);
            tempView.setText(getResources().getString(R.string.noData));
        }
    }

    /**
     * Used by the ClockTicker thread and by onResume to queue updateClock on the UI thread, where
     * view changes must happen.
     */
    public final void postClockUpdate() {
        runOnUiThread(this::updateClock);
    }

    /**
     * Sizes and colors every clock view from fields that onResume fills: screenWidth, hourScale,
     * secondsScale, textScale, fontScale, density, typeface and colorIndex. In portrait, with
     * width 1080 and hourScale 0.6, hours are 648 px, minutes 518.4, the separator 388.8 and
     * seconds 259.2 at secondsScale 1. In landscape the size is halved and also multiplied by 0.75
     * when seconds show: width 1920 gives 432 px for hour, separator and minutes, and 216 px for
     * seconds.
     */
    public final void applyTextStyles() {
        // Base size of the secondary texts: 35 dp in pixels. With density 3, textScale 1 and
        // fontScale 0.6, the date, weekday, AM/PM, temperature and alarm texts are 63 px, the
        // slide hint is 42 px and the battery icon is 54 px square.
        float size = 35 * density;

        float factor = prefs.getBoolean("second", false) ? 0.75F : 1F;
        if (prefs.getBoolean("orientation", true)) {
            hourView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth*hourScale);
            minuteView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth*hourScale*8/10.0F);
            dotView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth*hourScale*6/10.0F);
            secondView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth/2f*hourScale*secondsScale*8/10.0F);
            secondView.setTranslationX(hourScale*screenWidth/16.0F);
            secondView.setGravity(Gravity.END);
        } else {
            hourView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth*factor*hourScale/2.0F);
            minuteView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth*factor*hourScale/2.0F);
            dotView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth*factor*hourScale/2.0F);
            secondView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth*factor*hourScale/2.0F*secondsScale/2.0F);
            secondView.setTranslationX(0.0F);
            hourView.setGravity(Gravity.END);
            dotView.setGravity(Gravity.CENTER);
            minuteView.setGravity(Gravity.START);
            secondView.setGravity(Gravity.CENTER);
        }

        alarmImage.setColorFilter(Color.parseColor(colors[colorIndex]));
        alarmText.setTextColor(Color.parseColor(colors[colorIndex]));
        alarmText.setTypeface(typeface);
        alarmText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * textScale * fontScale);

            hourView.setTextColor(Color.parseColor(colors[colorIndex]));
            hourView.setTypeface(typeface);
            dotView.setTextColor(Color.parseColor(colors[colorIndex]));
            dotView.setTypeface(typeface);
            minuteView.setTextColor(Color.parseColor(colors[colorIndex]));
            minuteView.setTypeface(typeface);
            secondView.setTextColor(Color.parseColor(colors[colorIndex]));
            secondView.setTypeface(typeface);

        slideView.setTextColor(Color.parseColor(colors[colorIndex]));
        slideView.setTypeface(typeface);
        slideView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size /3F*2 * fontScale);

        dateView.setTextColor(Color.parseColor(colors[colorIndex]));
        dateView.setTypeface(typeface);
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * textScale * fontScale);

        ampmView.setTextColor(Color.parseColor(colors[colorIndex]));
        ampmView.setTypeface(typeface);
        ampmView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * textScale * fontScale);

        dayView.setTextColor(Color.parseColor(colors[colorIndex]));
        dayView.setTypeface(typeface);
        dayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * textScale * fontScale);

        tempView.setTextColor(Color.parseColor(colors[colorIndex]));
        tempView.setTypeface(typeface);
        tempView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * textScale * fontScale);

        batteryIcon.setColorFilter(Color.parseColor(colors[colorIndex]));
        batteryIcon.getLayoutParams().height =(int) (30*density*textScale*fontScale);
        batteryIcon.getLayoutParams().width =(int) (30*density*textScale*fontScale);

        batteryPercentView.setTextColor(Color.parseColor(colors[colorIndex]));
    }

    /**
     * True when an active network exists and is connected or connecting. It decides between a
     * WeatherTask and the cached weather, whether showWeather downloads a remote icon, and what
     * ConnectivityReceiver stores as "isConnected".
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Sets "offHasToStart" back to true so the next onCreate applies the wake and keyguard flags
     * again. It then clears all handler callbacks, including pending weather retries, stops the
     * ticker and removes the battery receiver. Unregistering fails when "battery" was off, and
     * that failure is only logged.
     */
    @Override
    public void onDestroy() {
        PreferenceUtil.saveBoolean(prefs, "offHasToStart", true);
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        System.out.println("onDestroy Lock");
        // Stops this instance's ticker thread; ClockTicker sees the interrupt and leaves its loop.
        clockThread.interrupt();

        try {
            unregisterReceiver(batteryReceiver);
        } catch (Exception e){
            System.out.println("unregisterReceiver Lock destroy "+e.getMessage());
        }
    }

    /**
     * Pairs with the registration in onResume. When "showMeteo" was off nothing was registered,
     * and the resulting exception is only logged.
     */
    @Override
    public void onPause() {
        super.onPause();
        System.out.println("pause");
        try{
            unregisterReceiver(connectionReceiver);
        }catch (Exception e){
            System.out.println("connectionReceiverLock non chiamato "+e);

        }
    }

    /**
     * Any outcome other than exactly one granted permission turns weather off through "showMeteo",
     * so onResume hides the weather views from then on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!(grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            PreferenceUtil.saveBoolean(prefs, "showMeteo", false);
        }
    }

    /**
     * Reads every appearance preference into fields, sets the view visibilities and registers the
     * connectivity receiver. It then draws once right away and makes sure a ticker is running.
     * updateClock and applyTextStyles rely on every field set here.
     */
    @SuppressLint({"ClickableViewAccessibility", "SourceLockedOrientationActivity"})
    @Override
    public void onResume() {
        super.onResume();
        if (prefs.getBoolean("orientation", true)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        System.out.println("resumeMain Block");
        PreferenceUtil.saveBoolean(prefs, "offHasToStart", false);
        // Each font has a base scale multiplied by its own "fixFontN" correction: font 0 with
        // fixFont0 at 1.2 gives 0.85 × 1.2 = 1.02. A value outside 0..8 keeps the previous
        // typeface and scale.
        switch (prefs.getInt("font",5)) {
            case 0:
                typeface = Typeface.createFromAsset(getAssets(), "SFDigitalReadout-Medium.ttf");
                fontScale = 0.85F* prefs.getFloat("fixFont0",1F);
                break;
            case 1:
                typeface = Typeface.createFromAsset(getAssets(), "FUTRFW.TTF");
                fontScale = 0.35F* prefs.getFloat("fixFont1",1F);
                break;
            case 2:
                typeface = Typeface.createFromAsset(getAssets(), "monofonto.ttf");
                fontScale = 0.65F* prefs.getFloat("fixFont2",1F);
                break;
            case 3:
                typeface = Typeface.createFromAsset(getAssets(), "whitrabt.ttf");
                fontScale = 0.55F* prefs.getFloat("fixFont3",1F);
                break;
            case 4:
                typeface = Typeface.createFromAsset(getAssets(), "UbuntuMono-Regular.ttf");
                fontScale = 0.65F* prefs.getFloat("fixFont4",1F);
                break;
            case 5:
                typeface = Typeface.DEFAULT;
                fontScale = 0.6F* prefs.getFloat("fixFont5",1F);
                break;
            case 6:
                typeface = Typeface.createFromAsset(getAssets(), "B612Mono-Regular.ttf");
                fontScale = 0.55F* prefs.getFloat("fixFont6",1F);
                break;
            case 7:
                typeface = Typeface.createFromAsset(getAssets(), "CourierPrime-Regular.ttf");
                fontScale = 0.6F* prefs.getFloat("fixFont7",1F);
                break;
            case 8:
                typeface = Typeface.createFromAsset(getAssets(), "digital-7 (mono).ttf");
                fontScale = 0.7F* prefs.getFloat("fixFont8",1F);
                break;
        }

        // Color 7 is the custom slot. Its string is rebuilt from "customColor" without alpha, so
        // 0xFF336699 becomes "#336699".
        colorIndex = prefs.getInt("color", 5);
        if (colorIndex == 7) {
            colors[7] = String.format("#%06X", (0xFFFFFF & prefs.getInt("customColor", Color.RED)));
        }
        use24Hour = prefs.getBoolean("format", true);

        blinkEnabled = prefs.getBoolean("blink", false);
        if (prefs.getBoolean("date", true)) {
            dateView.setVisibility(View.VISIBLE);
        } else {
            dateView.setVisibility(View.GONE);
        }

        if (prefs.getBoolean("day", false)) {
            dayView.setVisibility(View.VISIBLE);
        } else {
            dayView.setVisibility(View.GONE);
        }

        if (prefs.getBoolean("second", false)) {
            secondView.setVisibility(View.VISIBLE);
        } else {
            secondView.setVisibility(View.GONE);
        }

        // Sets the separator's starting visibility. updateClock repeats the same rules on each
        // tick and adds blinking.
        if (prefs.getBoolean("orientation", true)) {
            if (!prefs.getBoolean("separatorPortrait", false)) {
                dotView.setVisibility(View.GONE);
            } else {
                dotView.setVisibility(View.VISIBLE);
            }
        }else {
            if (!prefs.getBoolean("separatorLand", true)) {
                dotView.setVisibility(View.INVISIBLE);
            } else {
                dotView.setVisibility(View.VISIBLE);
            }
        }

        // Size preferences are percentages. "OrarioSize" 120 with fontScale 0.6 gives hourScale
        // 1.2 × 0.6 = 0.72. textScale is multiplied by fontScale later, in applyTextStyles.
        hourScale = (prefs.getInt("OrarioSize",100)/100f)*fontScale;
        textScale = prefs.getInt("AltroSize",100)/100f;
        secondsScale = prefs.getInt("secondiSize",100)/100f;

        // System density converts dp sizes to pixels in applyTextStyles and showWeather.
        density = Resources.getSystem().getDisplayMetrics().density;

        hourView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        minuteView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        dotView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        secondView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        slideView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // A new receiver object is made on each resume. It is registered only when "showMeteo" is
        // on; otherwise the weather views are hidden.
        connectionReceiver = new ConnectivityReceiver();
        if (prefs.getBoolean("showMeteo", false)) {
            try{
                registerReceiver(connectionReceiver, intentFilter);
            }catch (Exception e){
                System.out.println("registerReceiver(connectionReceiverLock, intentFilter); non chiamato "+e);

            }
        } else {
            weatherIcon.setVisibility(View.GONE);
            tempView.setVisibility(View.GONE);
        }

        // screenWidth is the current display width, so digit sizes follow the actual orientation.
        // The landscape margin uses the longer side: 1920 / 24 gives 80 px on each side of the
        // separator.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        int longestSide = Math.max(size.x, size.y);
        if (prefs.getBoolean("orientation", true)) {
            clockLayoutParams.setMargins(0, 0, 0, 0);
        } else {
            clockLayoutParams.setMargins(longestSide/24, 0, longestSide/24, 0);
        }

        dotView.setLayoutParams(clockLayoutParams);
            // Draws once straight away, so the screen is filled before the ticker's first pass.
            postClockUpdate();

        // Each instance has its own ticker, so a new one starts only when this instance has none
        // or its previous one has ended; this avoids two tickers posting updates at once.
        if (clockThread == null) {
            clockThread = new Thread(new LockActivity.ClockTicker());
            clockThread.start();
        } else if (!clockThread.isAlive()) {
            clockThread = new Thread(new LockActivity.ClockTicker());
            clockThread.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("onStop Lock");
    }

    /**
     * On each connectivity change it stores "isConnected". When weather is enabled, it either asks
     * for fresh weather (online, with GPS enabled or saved coordinates) or, when offline, redraws
     * the cached weather if there is any.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            (isNetworkAvailable() ? prefs.edit().putBoolean("isConnected", true) : prefs.edit().putBoolean("isConnected", false)).apply();

            if (prefs.getBoolean("showMeteo", false) && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (prefs.getBoolean("isConnected", false)) {
                    // Reads as GPS enabled OR both saved coordinates nonzero, since && binds
                    // tighter than ||.
                    if (((LocationManager)getSystemService(LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER) || prefs.getFloat("lastLatitude", 0) != 0 && prefs.getFloat("lastLongitude", 0) != 0) {

                        requestWeatherUpdate(LockActivity.this);
                    }
                } else {
                    if (!Objects.equals(prefs.getString("actualWeather", ""), "")) {
                        showWeather(Objects.requireNonNull(prefs.getString("actualWeather", "")));
                    }
                }
            }
        }
    }

    /**
     * AsyncTask that carries the fused client, prefs, locale and the activity's handler. Its
     * background step only asks for the last known location, and downloadText provides the HTTP
     * fetch with a cached fallback.
     */
    public static class WeatherTask extends AsyncTask<String, Void, String> {

        public double lat;
        public double lon;
        public String responseText;
        public final FusedLocationProviderClient locationClient;
        public final SharedPreferences prefs;
        public final Locale locale;
        public final Handler handler;

        @SuppressLint("MissingPermission")
        @Override
        public String doInBackground(String... urls) {

            // getLastLocation returns a Task at once. The success listener runs later, outside
            // this background call, which returns null straight away.
            Task<Location> lastLocationTask = locationClient.getLastLocation();
            LockWeatherLocationListener listener = new LockWeatherLocationListener(this);
            lastLocationTask.addOnSuccessListener(listener);
            return null;
        }

        public WeatherTask(FusedLocationProviderClient locationClient, SharedPreferences prefs, Locale locale, Handler handler) {
            this.locationClient = locationClient;
            this.prefs = prefs;
            this.locale = locale;
            this.handler = handler;
        }

        /**
         * Fetches a URL as one string, with 500 ms connect and read timeouts, joining the lines
         * without separators. On IOException it queues a LockWeatherFetchTask for the same URL 10
         * s later on the shared handler. It then returns the cached "actualWeather", or "" when
         * nothing is cached.
         */
        public final String downloadText(String url) {
            Runnable retry = new LockWeatherFetchTask(this, url);
            try {

                // Clears every pending callback on the activity's handler, so at most one retry is
                // ever queued. This also drops anything else posted to that handler.
                handler.removeCallbacksAndMessages(null);
                URL netUrl = new URL(url);
                HttpURLConnection urlConnection = (HttpURLConnection) netUrl.openConnection();

                urlConnection.setConnectTimeout(500 );
                urlConnection.setReadTimeout(500);

                InputStream inputStream = urlConnection.getInputStream();

                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder sb = new StringBuilder();

                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                urlConnection.disconnect();
                return sb.toString();
            } catch (IOException error) {
                System.out.println("url error "+error);
                // retry later, meanwhile fall back to the last saved weather
                handler.postDelayed(retry,10000L);
                return prefs.getString("actualWeather","");
            }
        }
    }

    /**
     * Background loop that posts one clock update per pass and then sleeps 1000 ms minus the last
     * "cycle", so update plus sleep stays near one second. An update of 120 ms gives an 880 ms
     * sleep. The 500 ms cap on "cycle" keeps every sleep at 500 ms or more.
     */
    public class ClockTicker implements Runnable {
        @Override
        public void run() {
            // Checks the interrupt flag of the clockThread field, which is the thread running this
            // loop as long as onResume has not replaced it.
            while (!clockThread.isInterrupted()) {
                postClockUpdate();
                try {
                    Thread.sleep(1000-prefs.getLong("cycle", 0L));
                } catch (InterruptedException e) {
                    clockThread.interrupt();
                    lockDialog.dismiss();
                    System.out.println("Error sleep " + e.getMessage());
                }
            }
        }
    }
}
