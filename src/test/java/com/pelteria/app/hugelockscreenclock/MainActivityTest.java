/*
 * Robolectric tests that run MainActivity through its lifecycle and check what the clock screen
 * shows for given preferences, system settings, alarms and battery broadcasts. Each test seeds the
 * default SharedPreferences, builds the activity, then uses tick to wait for the background clock
 * thread to post fresh text before asserting. MainActivity keeps that thread in a static field, so
 * it outlives the activity; tearDown destroys the controller and then interrupts and joins the
 * thread, so no thread from one test keeps writing into the next.
 */
package com.pelteria.app.hugelockscreenclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private Context context;
    private SharedPreferences prefs;
    /**
     * Set by showClock or by a test once the clock screen is built; tearDown destroys it only when
     * non-null, so tests that never open the clock skip that step.
     */
    private ActivityController<MainActivity> clock;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Tests write into this default store before building the activity, and the activity
        // starts from those values.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @After
    public void tearDown() throws InterruptedException {
        if (clock != null) {
            clock.pause().stop().destroy();
        }
        // The interrupt asks the static clock thread to stop, and join waits up to 3 seconds so it
        // has ended before the next test starts another one.
        if (MainActivity.clockThread != null) {
            MainActivity.clockThread.interrupt();
            MainActivity.clockThread.join(3000);
        }
    }

    /** Waits for the clock thread's next tick and runs it on the main looper. */
    private void tick(MainActivity activity) throws InterruptedException {
        // Clearing the hour text gives a marker: any non-empty text afterwards must come from a
        // tick that ran after this call.
        activity.hourView.setText("");
        // Polls at most 300 times with a 10 ms sleep, about 3 seconds in all; each pass idles the
        // main looper so text the thread posted there gets applied. On timeout it returns quietly
        // and the caller's assertions fail instead.
        for (int i = 0; i < 300 && activity.hourView.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private MainActivity showClock() throws InterruptedException {
        // With overlay drawing allowed, MainActivity shows the clock instead of handing over to
        // PermissionActivity as it does in the first test.
        ShadowSettings.setCanDrawOverlays(true);
        clock = Robolectric.buildActivity(MainActivity.class).setup();
        tick(clock.get());
        return clock.get();
    }

    private void setAlarm(long triggerTime) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 and the same "alarm" action give every call the same PendingIntent;
        // FLAG_IMMUTABLE meets the mutability flag that newer Android versions require.
        PendingIntent show = PendingIntent.getBroadcast(context, 0, new Intent("alarm"), PendingIntent.FLAG_IMMUTABLE);
        // The same PendingIntent serves as both the show intent and the operation of the alarm
        // clock.
        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerTime, show), show);
    }

    private static String capitalized(String text) {
        // Upper-cases the first character and lower-cases the rest, so "MONDAY" becomes "Monday",
        // matching how the clock writes names. An empty string would throw.
        return text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
    }

    @Test
    public void firstStartAsksPermissionThenShowsClockAlarmAndBattery() throws InterruptedException {
        // With a 24-hour system format, the expected clock and alarm strings use HH:mm.
        ShadowSettings.set24HourTimeFormat(true);
        prefs.edit().putBoolean("battery", true).apply();
        // Two hours ahead is under a day, so the alarm is expected without a weekday; compare the
        // 50-hour case below.
        long alarmTime = System.currentTimeMillis() + 2 * 3600 * 1000L;
        setAlarm(alarmTime);

        // Without overlay permission the first launch is expected to start PermissionActivity;
        // this first clock is torn down before the permission flow goes on.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        Intent asked = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), asked.getComponent().getClassName());
        first.pause().stop().destroy();

        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, asked).setup().get();
        TextView goToSettings = permission.findViewById(R.id.goToSettings);
        assertEquals(View.GONE, goToSettings.getVisibility());
        permission.findViewById(R.id.enableService).performClick();
        ShadowActivity.IntentForResult request = shadowOf(permission).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        // The overlay settings screen is started for a result with request code 42, and the result
        // delivered below is matched to that same request.
        assertEquals(42, request.requestCode);
        // Granting before the result arrives is what makes the result handler reveal goToSettings.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(permission).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, goToSettings.getVisibility());
        goToSettings.performClick();
        Intent back = shadowOf(permission).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());

        clock = Robolectric.buildActivity(MainActivity.class, back).setup();
        MainActivity activity = clock.get();
        // Coming back with the permission granted makes MainActivity start KeyguardService.
        assertEquals(KeyguardService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 57).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC);
        // Because the broadcast is sticky, a receiver registered after this call still gets level
        // 57 on AC power.
        context.sendStickyBroadcast(battery);
        tick(activity);

        Date now = new Date();
        String shown = activity.hourView.getText() + ":" + activity.minuteView.getText();
        // The tick may have run just before a minute boundary, so the previous minute is accepted
        // as well.
        assertTrue(shown, shown.equals(new SimpleDateFormat("HH:mm").format(now))
                || shown.equals(new SimpleDateFormat("HH:mm").format(new Date(now.getTime() - 60000))));
        assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM, activity.locale).format(now), activity.dateView.getText().toString());
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(alarmTime)), activity.alarmView.getText().toString());
        assertEquals("57%", activity.batteryView.getText().toString());
        // Level 57 while plugged in is expected to select the 80 charging icon.
        assertEquals(R.drawable.ic_battery_charging_80_black_24dp, shadowOf(activity.batteryIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void gearSpinsAndOpensSettings() throws InterruptedException {
        MainActivity activity = showClock();
        activity.settingsButton.performClick();
        // Tapping the gear stops the clock thread; by the time this runs it may already have
        // ended, so either condition passes.
        assertTrue(MainActivity.clockThread.isInterrupted() || !MainActivity.clockThread.isAlive());
        // SettingsActivity does not start at once; it appears only after 500 ms of main-looper
        // time has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
    }

    @Test
    public void backLeavesTheApp() throws InterruptedException {
        MainActivity activity = showClock();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Finishing should end the clock thread; join gives it up to 3 seconds before the check.
        MainActivity.clockThread.join(3000);
        assertFalse(MainActivity.clockThread.isAlive());
    }

    @Test
    public void firstRunStoresDefaultsFromCountryAndSystemFormat() throws InterruptedException {
        ShadowSettings.set24HourTimeFormat(false);
        Locale.setDefault(Locale.US);
        showClock();
        // Each default passed is the opposite of the expected value, so a missing key fails. With
        // the US locale and a 12-hour system, the first run should store not-Celsius, not km/h,
        // the 12-hour format and no leading hour zero, enable the service and clear firstrun.
        assertFalse(prefs.getBoolean("Celsius", true));
        assertFalse(prefs.getBoolean("kmh", true));
        assertFalse(prefs.getBoolean("format", true));
        assertFalse(prefs.getBoolean("zeroH", true));
        assertTrue(prefs.getBoolean("enableService", false));
        assertFalse(prefs.getBoolean("firstrun", true));
    }

    @Test
    public void twelveAndTwentyFourHourWithAndWithoutLeadingZero() throws InterruptedException {
        // With firstrun false, the first-run defaults are skipped, so the 12-hour format without a
        // leading zero set here is kept.
        prefs.edit().putBoolean("firstrun", false).putBoolean("format", false).putBoolean("zeroH", false).apply();
        MainActivity activity = showClock();
        Date now = new Date();
        // Pattern h gives the hour without padding, for example 9 rather than 09.
        assertEquals(new SimpleDateFormat("h", Locale.US).format(now), activity.hourView.getText().toString());
        assertEquals(View.VISIBLE, activity.ampmView.getVisibility());
        assertEquals(new SimpleDateFormat("a", activity.locale).format(now), activity.ampmView.getText().toString());

        prefs.edit().putBoolean("format", true).putBoolean("zeroH", true).apply();
        // Pausing and resuming makes the activity read the changed format preferences.
        clock.pause().resume();
        tick(activity);
        assertEquals(new SimpleDateFormat("HH", Locale.US).format(new Date()), activity.hourView.getText().toString());
        assertEquals(View.GONE, activity.ampmView.getVisibility());
    }

    @Test
    public void dateStylesBuildFromTheStoredParts() throws InterruptedException {
        // This is style 6 with separator 1 and long weekday and month names. With zeroDate false,
        // the day has no padding.
        prefs.edit().putInt("dateStyle", 6).putInt("separatorDate", 1).putBoolean("zeroDate", false)
                .putBoolean("dayExtendedDate", true).putBoolean("monthExtendedDate", true).apply();
        MainActivity activity = showClock();
        Date now = new Date();
        Locale locale = activity.locale;
        // The expected text is a capitalised full weekday, then " - ", the unpadded day, a dot,
        // the capitalised full month and a dot before the year, so separator 1 is a dot.
        assertEquals(capitalized(new SimpleDateFormat("EEEE - ", locale).format(now)) + new SimpleDateFormat("d", locale).format(now)
                + "." + capitalized(new SimpleDateFormat("MMMM", locale).format(now)) + "." + new SimpleDateFormat("yyyy", locale).format(now),
                activity.dateView.getText().toString());

        // The new style and separator are picked up on the next tick, with no pause or resume.
        prefs.edit().putInt("dateStyle", 5).putInt("separatorDate", 2).apply();
        tick(activity);
        // Year, month and day are joined by spaces, still unpadded because zeroDate is false.
        assertEquals(new SimpleDateFormat("yyyy M d", locale).format(new Date()), activity.dateView.getText().toString());
    }

    @Test
    public void alarmShowsWeekdayWhenOverADayAwayAndMovesByTheOffset() throws InterruptedException {
        prefs.edit().putBoolean("firstrun", false).putBoolean("format", false).putBoolean("zeroH", false)
                .putBoolean("five", true).putInt("alarmOffset", -10).apply();
        long far = System.currentTimeMillis() + 50 * 3600 * 1000L;
        setAlarm(far);
        MainActivity activity = showClock();
        // At 50 hours ahead the alarm is more than a day away, so the weekday is shown. The
        // expected time is 600000 ms, that is 10 minutes, before the alarm, so the offset of -10
        // counts in minutes.
        assertEquals(capitalized(new SimpleDateFormat("EEE h:mm:a", activity.locale).format(new Date(far - 600000L))),
                activity.alarmView.getText().toString());

        // Two minutes ahead is earlier than the first alarm, so it is the next alarm clock
        // whichever way the two are kept.
        long near = System.currentTimeMillis() + 120 * 1000L;
        setAlarm(near);
        tick(activity);
        // Under a day away there is no weekday, and the expected time is the alarm time itself,
        // without the -10 shift.
        assertEquals(capitalized(new SimpleDateFormat("h:mm:a", activity.locale).format(new Date(near))),
                activity.alarmView.getText().toString());
    }

    @Test
    public void fontShrinksWhileADigitWraps() throws InterruptedException {
        // The test expects size 400 with a padded hour to make a digit wrap onto a second line.
        prefs.edit().putInt("OrarioSize", 400).putBoolean("zeroH", true).putBoolean("firstrun", false).apply();
        MainActivity activity = showClock();
        float hourSize = activity.hourSize;
        // Gives the delayed size check 500 ms of main-looper time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The shrink is stored as a factor under fixFont5 that ends below its default of 1, and
        // the live hour size drops with it.
        assertTrue(prefs.getFloat("fixFont5", 1.0f) < 1.0f);
        assertTrue(activity.hourSize < hourSize);
    }
}
