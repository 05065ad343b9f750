/*
 * Robolectric tests that drive the lock screen end to end: the receiver-and-service start chain,
 * waking the screen, how the settings shape the clock, and unlocking by swipe, PIN and pattern.
 * Each test writes preferences, opens LockActivity through open, and acts with the touch, swipe,
 * type and draw helpers, idling the main looper wherever posted work has to run. Every opened
 * controller is kept in locks so that tearDown can destroy it and wait for its clock thread.
 */
package com.pelteria.app.hugelockscreenclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private Application app;
    private SharedPreferences prefs;
    /**
     * Every LockActivity controller built by open, in opening order. tearDown walks this list, and
     * screenOffOptionWakesTheScreenOnce indexes it to close the first clock.
     */
    private final List<ActivityController<LockActivity>> locks = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Baseline preferences for every test. A test that needs different values overwrites them
        // before it opens the activity.
        prefs.edit().putBoolean("firstrun", false).putBoolean("format", true).putBoolean("zeroH", true).apply();
        // Lets the receiver's restart branch pass its Settings.canDrawOverlays check.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() throws InterruptedException {
        for (ActivityController<LockActivity> lock : locks) {
            // Only controllers that are still alive are destroyed; a test may already have
            // destroyed one itself.
            if (!lock.get().isDestroyed()) lock.pause().stop().destroy();
            // Waits up to three seconds for each clock thread, so a thread that is still finishing
            // does not keep running into the next test.
            if (lock.get().clockThread != null) lock.get().clockThread.join(3000);
        }
    }

    private LockActivity open(Intent intent) {
        // setup() runs create, start and resume, so the lock dialog already exists when this
        // returns.
        ActivityController<LockActivity> lock = Robolectric.buildActivity(LockActivity.class, intent).setup();
        locks.add(lock);
        return lock.get();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // One event whose down time and event time are the same, dispatched straight to the view
        // and recycled afterwards.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A vertical drag of dy pixels over the whole lock screen. */
    private static void swipe(LockActivity lock, float dy) {
        View screen = lock.lockDialog.findViewById(R.id.allScreen);
        touch(screen, MotionEvent.ACTION_DOWN, 100, 100);
        // The halfway move gives the touch handler an intermediate position before the full drag
        // distance is reached.
        touch(screen, MotionEvent.ACTION_MOVE, 100, 100 + dy / 2);
        touch(screen, MotionEvent.ACTION_MOVE, 100, 100 + dy);
        touch(screen, MotionEvent.ACTION_UP, 100, 100 + dy);
        // Idling the main looper runs any unlock work the gesture posted, so assertions see its
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(LockActivity lock, int... keys) {
        int[] ids = {R.id.key0, R.id.key1, R.id.key2, R.id.key3, R.id.key4, R.id.key5, R.id.key6, R.id.key7, R.id.key8, R.id.key9};
        for (int key : keys) {
            // Digits 0 to 9 press the matching key, and any negative value presses keyBack. For
            // example, 1, 9, -1 enters 1 and 9 and then deletes the 9.
            lock.lockDialog.findViewById(key < 0 ? R.id.keyBack : ids[key]).performClick();
        }
    }

    /** Draws a pattern with the finger through the given cells (row * 3 + column). */
    private static void draw(PatternLockView view, int... cells) {
        // Row spacing uses the same cell size as columns, so the grid is taken as square. Example:
        // cell 5 is column 2, row 1, touched at 2.5 cells across and 1.5 cells down.
        float cell = view.getWidth() / 3f;
        for (int i = 0; i < cells.length; i++) {
            touch(view, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, (cells[i] % 3 + 0.5f) * cell, (cells[i] / 3 + 0.5f) * cell);
        }
        int last = cells[cells.length - 1];
        // The finger lifts on the last cell, so the gesture ends where it was drawn.
        touch(view, MotionEvent.ACTION_UP, (last % 3 + 0.5f) * cell, (last / 3 + 0.5f) * cell);
    }

    @Test
    public void serviceRunsInForegroundAndScreenOffOpensTheLockClock() {
        // The boot broadcast reaches the service branch only with "enableService" on; overlays
        // were allowed in setUp.
        prefs.edit().putBoolean("enableService", true).apply();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records a started service without creating it, so the test builds and
        // creates it next.
        assertEquals(KeyguardService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ServiceController<KeyguardService> service = Robolectric.buildService(KeyguardService.class).create();
        assertTrue(KeyguardService.running);
        ShadowService shadowService = shadowOf(service.get());
        Notification notification = shadowService.getLastForegroundNotification();
        assertEquals(app.getString(R.string.contentTextWidget), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.lock, notification.getSmallIcon().getResId());
        // The ongoing flag means the user cannot dismiss the notification.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), started.getComponent().getClassName());
        // The time is read before and after opening, so a minute rollover during setup still
        // matches one of the two readings.
        String before = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
        LockActivity lock = open(started);
        assertTrue(lock.lockDialog.isShowing());
        String shown = lock.hourView.getText() + ":" + lock.minuteView.getText();
        String after = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
        assertTrue(shown, shown.equals(before) || shown.equals(after));

        // The settings' switch turns the service off: stopService, then the system destroys it.
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        settings.get().findViewById(R.id.enableServiceLayout).performClick();
        // Robolectric records the stop but does not destroy the service, so the test calls
        // service.destroy() itself.
        assertEquals(KeyguardService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        settings.pause().stop().destroy();
        service.destroy();
        assertFalse(KeyguardService.running);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // Once the service is gone, screen off must no longer open the lock clock.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void screenOffOptionWakesTheScreenOnce() throws InterruptedException {
        // With "offHasToStart" true, this first open is expected to take a wake lock and set
        // FLAG_TURN_SCREEN_ON.
        prefs.edit().putBoolean("enableServiceScreenOff", true).putBoolean("offHasToStart", true).apply();
        LockActivity lock = open(null);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertNotEquals(0, lock.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // Clears the recorded wake lock, so the next check sees only what the second open did.
        ShadowPowerManager.reset();
        LockActivity again = open(null);
        // The second open must wake nothing, which shows that the first open consumed the flag.
        assertNull(ShadowPowerManager.getLatestWakeLock());
        assertEquals(0, again.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // The first clock closing after the second has opened leaves the second one ticking.
        locks.get(0).pause().stop().destroy();
        // join with a timeout returns after 500 ms even if the thread is still running, so isAlive
        // can be checked afterwards.
        again.clockThread.join(500);
        assertTrue(again.clockThread.isAlive());
    }

    @Test
    public void lockClockFollowsTheSettings() {
        // Sets many display options in one go, among them colour index 0, font 2, 12-hour time
        // with AM/PM, date style and separator 1, seconds, weekday, a blinking separator, battery
        // and a custom background colour.
        prefs.edit().putInt("color", 0).putInt("font", 2).putInt("OrarioSize", 50).putBoolean("second", true)
                .putBoolean("format", false).putBoolean("showAMPM", true).putInt("dateStyle", 1).putInt("separatorDate", 1)
                .putBoolean("day", true).putBoolean("separatorPortrait", true).putBoolean("blink", true)
                .putBoolean("battery", true).putInt("colorBack", 1).putInt("customColorBack", 0xFF112233).apply();
        AlarmManager alarms = (AlarmManager) app.getSystemService(AlarmManager.class);
        PendingIntent show = PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        // An alarm two hours ahead gives alarmText something to show.
        alarms.setAlarmClock(new AlarmManager.AlarmClockInfo(System.currentTimeMillis() + 2 * 3600 * 1000L, show), show);
        LockActivity lock = open(null);

        Date now = new Date();
        // Date style 1 with separator 1 is expected to read in the dd.MM.yyyy form.
        assertEquals(new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(now), lock.dateView.getText().toString());
        // With "format" false the hour is checked in 12-hour hh form, using Locale.US digits.
        assertEquals(new SimpleDateFormat("hh", Locale.US).format(now), lock.hourView.getText().toString());
        assertEquals(View.VISIBLE, lock.ampmView.getVisibility());
        assertEquals(View.VISIBLE, lock.secondView.getVisibility());
        assertEquals(View.VISIBLE, lock.dayView.getVisibility());
        assertEquals(View.VISIBLE, lock.alarmText.getVisibility());
        assertEquals(0xFFFF0000, lock.hourView.getCurrentTextColor());
        assertNotEquals(Typeface.DEFAULT, lock.hourView.getTypeface());
        // Expected text size is screenWidth * 0.5 * 0.65; for example, 1080 px gives 351 px, and 1
        // px of difference is allowed.
        assertEquals(lock.screenWidth * 0.5f * 0.65f, lock.hourView.getTextSize(), 1f);
        assertEquals(0xFF112233, ((ColorDrawable) lock.lockDialog.findViewById(R.id.allScreen).getBackground()).getColor());
        // the separator blinks: shown on one tick, hidden on the next
        int shown = lock.dotView.getVisibility();
        // A single manual tick must flip the separator's visibility.
        lock.postClockUpdate();
        assertEquals(shown == View.VISIBLE ? View.INVISIBLE : View.VISIBLE, lock.dotView.getVisibility());

        // A sticky battery broadcast at level 42 and unplugged; idling the looper delivers it to
        // the activity.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42).putExtra(BatteryManager.EXTRA_PLUGGED, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) lock.lockDialog.findViewById(R.id.batteryPercentage)).getText().toString().contains("42"));
    }

    @Test
    public void longSwipeWithoutSecurityUnlocks() {
        LockActivity lock = open(null);
        // With no "securityMethod" stored, a 700 px drag is expected to unlock at once.
        swipe(lock, 700);
        assertTrue(lock.isFinishing());
        assertFalse(lock.lockDialog.isShowing());
        // Unlocking is expected to set "offHasToStart" for the next lock clock.
        assertTrue(prefs.getBoolean("offHasToStart", false));
    }

    @Test
    public void shortSwipePutsTheClockBack() {
        prefs.edit().putInt("securityMethod", 0).apply();
        LockActivity lock = open(null);
        View screen = lock.lockDialog.findViewById(R.id.allScreen);
        touch(screen, MotionEvent.ACTION_DOWN, 100, 100);
        // A 200 px drag without lifting the finger: the blur must show, and swipeDistance must
        // read the 8 the activity derives from this move.
        touch(screen, MotionEvent.ACTION_MOVE, 100, 300);
        assertEquals(View.VISIBLE, lock.blurView.getVisibility());
        assertEquals(8f, lock.swipeDistance, 0.01f);
        shadowOf(Looper.getMainLooper()).idle();
        // the grown blur renders over the clock without failing
        lock.blurView.draw(new Canvas(Bitmap.createBitmap(lock.blurView.getWidth(), lock.blurView.getHeight(), Bitmap.Config.ARGB_8888)));
        // Lifting before the unlock distance is reached must reset the distance, hide the blur and
        // the PIN pad, and keep the activity open.
        touch(screen, MotionEvent.ACTION_UP, 100, 300);
        assertEquals(0f, lock.swipeDistance, 0f);
        assertEquals(View.GONE, lock.blurView.getVisibility());
        assertEquals(View.GONE, lock.lockDialog.findViewById(R.id.PWlayout).getVisibility());
        assertFalse(lock.isFinishing());
    }

    @Test
    public void pinUnlocksOnlyWithTheStoredDigits() {
        // The PIN 1-2-3-4 is stored one digit per int key.
        prefs.edit().putInt("securityMethod", 0).putInt("PIN1", 1).putInt("PIN2", 2).putInt("PIN3", 3).putInt("PIN4", 4).apply();
        LockActivity lock = open(null);
        swipe(lock, 700);
        assertEquals(View.VISIBLE, lock.lockDialog.findViewById(R.id.PWlayout).getVisibility());
        assertEquals(app.getString(R.string.PIN), ((TextView) lock.lockDialog.findViewById(R.id.PIN)).getText().toString());

        View pad = lock.lockDialog.findViewById(R.id.PWlayout);
        // The pad's current animation is kept, so the test can detect that a wrong entry starts a
        // new one.
        Animation shown = pad.getAnimation();
        type(lock, 1, 2, 3, 5);
        assertFalse(lock.isFinishing());
        assertNotSame(shown, pad.getAnimation());
        // After four wrong digits the entry is cleared back to length 0, ready for the next try.
        assertEquals(0, lock.pinLock.pinLength);
        type(lock, 1, 2, 3, 4);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void backspaceRemovesTheLastDigit() {
        prefs.edit().putInt("securityMethod", 0).putInt("PIN1", 1).putInt("PIN2", 2).putInt("PIN3", 3).putInt("PIN4", 4).apply();
        LockActivity lock = open(null);
        swipe(lock, 700);
        // 1 and 9 followed by backspace leave only the 1. Then 2 and 3 make three digits, and 4
        // completes the right PIN.
        type(lock, 1, 9, -1);
        assertEquals(1, lock.pinLock.pinLength);
        type(lock, 2, 3);
        assertFalse(lock.isFinishing());
        type(lock, 4);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void patternUnlocksOnlyWithTheStoredGesture() {
        // "0125" matches the cells 0, 1, 2 and 5 in the numbering that draw uses.
        prefs.edit().putInt("securityMethod", 1).putString("gesture", "0125").apply();
        LockActivity lock = open(null);
        swipe(lock, 700);
        assertEquals(View.VISIBLE, lock.lockDialog.findViewById(R.id.gestureLayout).getVisibility());
        PatternLockView view = lock.lockDialog.findViewById(R.id.pattern_lock_view);

        View panel = lock.lockDialog.findViewById(R.id.gestureLayout);
        Animation shown = panel.getAnimation();
        // The diagonal 0, 4, 8 does not match, so the panel must start a new animation and the
        // screen must stay locked.
        draw(view, 0, 4, 8);
        assertFalse(lock.isFinishing());
        assertNotSame(shown, panel.getAnimation());
        draw(view, 0, 1, 2, 5);
        assertTrue(lock.isFinishing());
    }
}
