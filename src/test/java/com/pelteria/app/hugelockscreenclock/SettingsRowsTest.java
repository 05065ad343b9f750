/*
 * Drives SettingsActivity under Robolectric by clicking its row layouts as a user would. Each test
 * checks what the click did to the default SharedPreferences, to the row's own check or switch, to
 * the summaries and colours of dependent rows, and to the intents, services, permission requests
 * and dialogs it set off. open() destroys any previous activity before building a new one, so a
 * reopen reads what earlier clicks stored. tearDown destroys whatever controllers exist. When the
 * clock activity was built, tearDown also interrupts and joins MainActivity.clockThread so its
 * ticking stops with the test.
 */
package com.pelteria.app.hugelockscreenclock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The settings rows of issue 5, clicked as a user would, through SettingsActivity's own listeners. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRowsTest {
    /**
     * The application's default preferences, the same store the activities read and write, so each
     * assertion on it checks what a click persisted.
     */
    private SharedPreferences prefs;
    /**
     * The SettingsActivity last built by open(); it stays null in a test that never opens one.
     */
    private ActivityController<SettingsActivity> settings;
    /**
     * Set only by the test that builds MainActivity; being non-null is what makes tearDown stop
     * the clock thread.
     */
    private ActivityController<MainActivity> clock;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws InterruptedException {
        // Null-checked because a test may fail or finish before open() is called.
        if (settings != null) {
            settings.pause().stop().destroy();
        }
        if (clock != null) {
            clock.pause().stop().destroy();
            // The interrupt ends the clock thread's loop; join waits at most 3000 ms and returns
            // even if the thread is still alive.
            MainActivity.clockThread.interrupt();
            MainActivity.clockThread.join(3000);
        }
    }

    /**
     * Destroys the previous activity first so only one settings screen holds listeners at a time.
     * setup() runs create, start and resume, so anything onResume does (a disclaimer dialog, a
     * service stop) has already happened on return.
     */
    private SettingsActivity open() {
        if (settings != null) {
            settings.pause().stop().destroy();
        }
        settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        return settings.get();
    }

    /**
     * Reads a TextView's text by id, for rows that have no field on the activity.
     */
    private static String text(SettingsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the current text colour, which the activity switches between colorAccent and gray to
     * show whether a dependent row is active.
     */
    private static int color(SettingsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void timeRowsShowTheirSamplesAndReachTheClock() throws InterruptedException {
        // Written before open() so the activity reads them during setup. With "format" on and
        // "zeroH" off, the sample reads "13:00" and the AM/PM check stays disabled.
        prefs.edit().putBoolean("firstrun", false).putBoolean("format", true).putBoolean("zeroH", false).apply();
        SettingsActivity a = open();
        assertEquals("13:00", a.formatSummary.getText().toString());
        assertFalse(a.showAmPmCheck.isEnabled());

        // The click goes to the row layout, not the checkbox; it turns "second" from its default
        // false to true and ticks the checkbox with it.
        a.findViewById(R.id.secondLayout).performClick();
        assertTrue(prefs.getBoolean("second", false));
        assertTrue(a.secondCheck.isChecked());

        a.findViewById(R.id.formatoLayout).performClick();
        assertFalse(prefs.getBoolean("format", true));
        assertFalse(a.formatSwitch.isChecked());
        // The AM/PM marker is formatted with the activity's own locale and calendar1300, so the
        // expected "1:00 PM" (in English) matches whatever locale the activity used.
        String pm = new SimpleDateFormat("a", a.locale).format(a.calendar1300.getTime());
        assertEquals("1:00 " + pm, a.formatSummary.getText().toString());
        assertTrue(a.showAmPmCheck.isEnabled());
        assertEquals(a.getColor(R.color.colorAccent), color(a, R.id.showAMPMText));

        // Turning "zeroH" on pads the hour in both samples: "8:30" becomes "08:30" and "1:00 PM"
        // becomes "01:00 PM". The second click undoes both.
        a.findViewById(R.id.zeroLayout).performClick();
        assertTrue(prefs.getBoolean("zeroH", false));
        assertEquals("08:30", a.zeroSummary.getText().toString());
        assertEquals("01:00 " + pm, a.formatSummary.getText().toString());
        a.findViewById(R.id.zeroLayout).performClick();
        assertFalse(a.zeroSwitch.isChecked());
        assertEquals("8:30", a.zeroSummary.getText().toString());
        assertEquals("1:00 " + pm, a.formatSummary.getText().toString());

        // The AM/PM row starts checked, so the first click stores false and the second stores true
        // again.
        a.findViewById(R.id.showAMPMLayout).performClick();
        assertFalse(prefs.getBoolean("showAMPM", true));
        assertFalse(a.showAmPmCheck.isChecked());
        a.findViewById(R.id.showAMPMLayout).performClick();
        assertTrue(prefs.getBoolean("showAMPM", false));
        assertTrue(a.showAmPmCheck.isChecked());

        // MainActivity is built after the settings above, with overlay permission reported as
        // granted, so it starts from the stored "second" and "showAMPM" values.
        ShadowSettings.setCanDrawOverlays(true);
        clock = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = clock.get();
        // Clears the hour text, then idles the main looper for up to 300 rounds of 10 ms (about 3
        // s) until the clock thread writes an hour again. That proves a tick has run before the
        // visibility checks.
        main.hourView.setText("");
        for (int i = 0; i < 300 && main.hourView.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, main.secondView.getVisibility());
        assertEquals(View.VISIBLE, main.ampmView.getVisibility());
        // The expected marker is formatted from the current time with the clock's own locale.
        assertEquals(new SimpleDateFormat("a", main.locale).format(new Date()), main.ampmView.getText().toString());
    }

    @Test
    public void dateDaySeparatorAndOrientationRowsKeepDependentRowsInStep() {
        SettingsActivity a = open();
        // The date row starts on, so one click stores false.
        a.findViewById(R.id.dataLayout).performClick();
        assertFalse(prefs.getBoolean("date", true));
        assertFalse(a.dateCheck.isChecked());

        // The giornoEsteso row depends on "day". It stays disabled while "day" has its default
        // false and is enabled, with an accent-coloured label, once the giorno row turns it on.
        assertFalse(a.giornoEstesoCheck.isEnabled());
        a.findViewById(R.id.giornoLayout).performClick();
        assertTrue(prefs.getBoolean("day", false));
        assertTrue(a.giornoCheck.isChecked());
        assertTrue(a.giornoEstesoCheck.isEnabled());
        assertTrue(a.findViewById(R.id.giornoEstesoLayout).isEnabled());
        assertEquals(a.getColor(R.color.colorAccent), color(a, R.id.giornoEsteso));
        a.findViewById(R.id.giornoEstesoLayout).performClick();
        assertTrue(prefs.getBoolean("dayEsteso", false));
        assertTrue(a.giornoEstesoCheck.isChecked());
        // Turning "day" off again disables the dependent row and greys its label back to gray.
        a.findViewById(R.id.giornoLayout).performClick();
        assertFalse(prefs.getBoolean("day", true));
        assertFalse(a.giornoEstesoCheck.isEnabled());
        assertEquals(a.getColor(R.color.gray), color(a, R.id.giornoEsteso));

        // With both separators off, blinking has nothing to act on and is greyed.
        a.findViewById(R.id.separatorLandLayout).performClick();
        // "separatorLand" starts on and "separatorPortrait" starts off, so this click leaves both
        // separators off.
        assertFalse(prefs.getBoolean("separatorLand", true));
        assertFalse(a.separatorLandCheck.isChecked());
        assertFalse(a.separatorBlinkSwitch.isEnabled());
        assertEquals(a.getColor(R.color.gray), a.separatorBlinkSummary.getCurrentTextColor());
        // One separator turned back on is enough to re-enable the blink switch and restore its
        // accent colour.
        a.findViewById(R.id.separatorPortraitLayout).performClick();
        assertTrue(prefs.getBoolean("separatorPortrait", false));
        assertTrue(a.separatorPortraitCheck.isChecked());
        assertTrue(a.separatorBlinkSwitch.isEnabled());
        assertEquals(a.getColor(R.color.colorAccent), color(a, R.id.separatorBlink));
        a.findViewById(R.id.separatorBlinkLayout).performClick();
        assertTrue(prefs.getBoolean("blink", false));
        assertTrue(a.separatorBlinkSwitch.isChecked());
        // With "blink" on, the summary switches to the blinking text.
        assertEquals(a.getString(R.string.separator_blinking), a.separatorBlinkSummary.getText().toString());

        // "orientation" starts on; off stores false and the summary reads horizontal.
        a.findViewById(R.id.orientationLayout).performClick();
        assertFalse(prefs.getBoolean("orientation", true));
        assertFalse(a.orientationSwitch.isChecked());
        assertEquals(a.getString(R.string.horizontal), a.orientationSummary.getText().toString());
    }

    /** The user's answer to the system's permission screen, handed back as the system does. */
    private static void answerLocation(SettingsActivity a, int result) {
        // Carries the permission names and results as parallel arrays, one result per name in the
        // same order.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // Robolectric records the permission request as an activity started for result. Feeding a
        // result back to that same intent delivers the answer to the activity with the request's
        // code.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
    }

    @Test
    public void weatherAsksForLocationAndARefusalTurnsItOff() {
        SettingsActivity a = open();
        // The weather's dependent rows stay disabled while "showMeteo" has its default false.
        assertFalse(a.celsiusLayout.isEnabled());
        // The click stores true and enables the dependent rows at once, before any permission
        // answer, and asks for fine location with request code 99.
        a.findViewById(R.id.showMeteoLayout).performClick();
        assertTrue(prefs.getBoolean("showMeteo", false));
        assertTrue(a.showMeteoCheck.isChecked());
        assertTrue(a.celsiusSwitch.isEnabled());
        assertTrue(a.meteoDesignLayout.isEnabled());
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(99, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, asked.requestedPermissions);
        // A denial reverts both the stored value and the checkbox.
        answerLocation(a, PackageManager.PERMISSION_DENIED);
        assertFalse(prefs.getBoolean("showMeteo", true));
        assertFalse(a.showMeteoCheck.isChecked());

        // Once refused, the system wants the rationale shown first; its OK asks again.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        a.findViewById(R.id.showMeteoLayout).performClick();
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.messagePosition), ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        // The same request object as before: no new request is made while the rationale is
        // showing.
        assertSame(asked, shadowOf(a).getLastRequestedPermission());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the work posted by the OK button run, which issues the second request.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest again = shadowOf(a).getLastRequestedPermission();
        assertNotSame(asked, again);
        assertEquals(99, again.requestCode);
        // A grant this time leaves "showMeteo" on.
        answerLocation(a, PackageManager.PERMISSION_GRANTED);
        assertTrue(prefs.getBoolean("showMeteo", false));

        // "Celsius" starts on, so one click stores false and the summary names Fahrenheit.
        a.findViewById(R.id.CelsiusLayout).performClick();
        assertFalse(prefs.getBoolean("Celsius", true));
        assertFalse(a.celsiusSwitch.isChecked());
        assertEquals(a.getString(R.string.Fahrenheit), a.celsiusSummary.getText().toString());
        // "MeteoDesign" starts on; turning it off switches the summary to the sketch style.
        a.findViewById(R.id.MeteoDesignLayout).performClick();
        assertFalse(prefs.getBoolean("MeteoDesign", true));
        assertEquals(a.getString(R.string.MeteoDesignSketch), a.meteoDesignSummary.getText().toString());
        a.findViewById(R.id.batteryLayout).performClick();
        assertTrue(prefs.getBoolean("battery", false));
        // The battery checkbox has no field on the activity, so it is looked up by id.
        assertTrue(((CheckBox) a.findViewById(R.id.batterycheck)).isChecked());
    }

    @Test
    public void serviceAndScreenOffWakeWithItsWarning() {
        // Overlay permission is reported as granted before the activity is built.
        ShadowSettings.setCanDrawOverlays(true);
        SettingsActivity a = open();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Drains every recorded stop so that the later getNextStoppedService sees only the stop
        // caused by turning the service off.
        while (app.getNextStoppedService() != null) {
            // drops the stop that onResume sends while the service is off
        }
        // The screen-off switch is disabled while "enableService" is off.
        assertFalse(a.enableServiceScreenOffSwitch.isEnabled());
        a.findViewById(R.id.enableServiceLayout).performClick();
        assertTrue(prefs.getBoolean("enableService", false));
        assertTrue(a.enableServiceSwitch.isChecked());
        assertEquals(a.getString(R.string.on), a.enableServiceSummary.getText().toString());
        assertTrue(a.enableServiceScreenOffSwitch.isEnabled());
        // getNextStartedService consumes the start, confirming that turning the row on started
        // KeyguardService.
        assertEquals(KeyguardService.class.getName(), app.getNextStartedService().getComponent().getClassName());

        // The first time screen-off wake is enabled, a warning dialog appears, yet the preference
        // and summary are already on before the user answers it.
        a.findViewById(R.id.enableServiceScreenOffLayout).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals(a.getString(R.string.messageScreenOff), ((TextView) warning.findViewById(R.id.messageAlertDialog)).getText().toString());
        assertTrue(prefs.getBoolean("enableServiceScreenOff", false));
        assertEquals(a.getString(R.string.on), a.enableServiceScreenOffSummary.getText().toString());
        // The dialog's button opens the system lock-screen settings through SET_NEW_PASSWORD.
        warning.findViewById(R.id.goToDefaultLockscreen).performClick();
        assertEquals("android.app.action.SET_NEW_PASSWORD", shadowOf(a).getNextStartedActivity().getAction());
        // The dialog's checkbox stores "AlertDialog" true; after that, enabling screen-off again
        // shows no new dialog, as the later assertSame confirms.
        warning.findViewById(R.id.alertCheckBox).performClick();
        assertTrue(prefs.getBoolean("AlertDialog", false));
        warning.findViewById(R.id.okDialog).performClick();
        assertFalse(warning.isShowing());

        a.findViewById(R.id.enableServiceScreenOffLayout).performClick();
        assertFalse(prefs.getBoolean("enableServiceScreenOff", true));
        assertFalse(a.enableServiceScreenOffSwitch.isChecked());
        a.findViewById(R.id.enableServiceScreenOffLayout).performClick();
        assertSame(warning, ShadowDialog.getLatestDialog());
        assertTrue(prefs.getBoolean("enableServiceScreenOff", false));

        // Turning the service off disables the screen-off switch and stops KeyguardService.
        a.findViewById(R.id.enableServiceLayout).performClick();
        assertFalse(prefs.getBoolean("enableService", true));
        assertEquals(a.getString(R.string.off), a.enableServiceSummary.getText().toString());
        assertFalse(a.enableServiceScreenOffSwitch.isEnabled());
        assertEquals(KeyguardService.class.getName(), app.getNextStoppedService().getComponent().getClassName());

        // An unlock while the settings are shown again after a pause lets the next lock clock wake the screen.
        prefs.edit().putBoolean("offHasToStart", false).apply();
        // pause() then resume() runs the activity's resume path again before the unlock broadcast
        // is sent.
        settings.pause().resume();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Idling delivers the broadcast to the receiver before the preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("offHasToStart", false));
    }

    @Test
    public void alarmOffsetPickerMovesTheAlarmOrClearsTheOffset() {
        SettingsActivity a = open();
        // The offset summary is hidden while no offset is set.
        assertEquals(View.GONE, a.fiveSummary.getVisibility());
        a.findViewById(R.id.fiveLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker picker = dialog.findViewById(R.id.alarmOffsetPicker);
        // The picker opens at 65. Choosing 50 stores −10, which is 60 below the picker value,
        // turns "five" on, and shows the summary formatted with −10.
        assertEquals(65, picker.getValue());
        picker.setValue(50);
        dialog.findViewById(R.id.okDialog).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(-10, prefs.getInt("alarmOffset", 5));
        assertTrue(prefs.getBoolean("five", false));
        assertEquals(View.VISIBLE, a.fiveSummary.getVisibility());
        assertEquals(String.format(a.getString(R.string.alarmOffset), -10), a.fiveSummary.getText().toString());

        a.findViewById(R.id.fiveLayout).performClick();
        dialog = ShadowDialog.getLatestDialog();
        picker = dialog.findViewById(R.id.alarmOffsetPicker);
        // Reopening shows 50, so the picker is set from the stored offset.
        assertEquals(50, picker.getValue());
        // Picking 60 turns "five" off and hides the summary again.
        picker.setValue(60);
        dialog.findViewById(R.id.okDialog).performClick();
        assertFalse(prefs.getBoolean("five", true));
        assertEquals(View.GONE, a.fiveSummary.getVisibility());
    }

    @Test
    public void linkRowsOpenTheirScreensAndPages() {
        SettingsActivity a = open();
        ShadowActivity shadow = shadowOf(a);
        // getNextStartedActivity consumes each intent, so each assertion sees only the intent from
        // the click just made.
        a.findViewById(R.id.manage_permissions).performClick();
        assertEquals(PermissionActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.hideNotification).performClick();
        Intent notifications = shadow.getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", notifications.getAction());
        assertEquals(a.getPackageName(), notifications.getStringExtra("android.provider.extra.APP_PACKAGE"));
        a.findViewById(R.id.remove_default).performClick();
        assertEquals("android.app.action.SET_NEW_PASSWORD", shadow.getNextStartedActivity().getAction());
        a.findViewById(R.id.privacy).performClick();
        Intent privacy = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // Only the path endings are checked, not the host.
        assertTrue(privacy.getDataString().endsWith("/privacy-policy/POLICY_ID"));
        a.findViewById(R.id.cookie).performClick();
        assertTrue(shadow.getNextStartedActivity().getDataString().endsWith("/cookie-policy"));
        TextView credits = a.findViewById(R.id.credits);
        assertTrue(credits.getMovementMethod() instanceof LinkMovementMethod);
        // The credits text carries URLSpans and a LinkMovementMethod; clicking the first span
        // starts a view of exactly its URL.
        URLSpan[] links = ((Spanned) credits.getText()).getSpans(0, credits.length(), URLSpan.class);
        links[0].onClick(credits);
        assertEquals(links[0].getURL(), shadow.getNextStartedActivity().getDataString());
        a.findViewById(R.id.myOtherApps).performClick();
        assertEquals(MyOtherAppsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disclaimerShowsAtMostOnceADayUntilDontShowAgain() {
        // With "DisclaimerDialog" false, the disclaimer shows during setup().
        prefs.edit().putBoolean("DisclaimerDialog", false).apply();
        open();
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        assertTrue(disclaimer.isShowing());
        assertEquals(settings.get().getString(R.string.messageDisclaimerDialog),
                ((TextView) disclaimer.findViewById(R.id.messageAlertDialog)).getText().toString());
        disclaimer.findViewById(R.id.okDialog).performClick();
        assertFalse(disclaimer.isShowing());
        // Reopening on the same day adds no shown dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        open();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // Storing −1 as "dayNow" makes the next open count as a new day, so the disclaimer shows
        // again.
        prefs.edit().putLong("dayNow", -1).apply();
        open();
        disclaimer = ShadowDialog.getLatestDialog();
        assertTrue(disclaimer.isShowing());
        // Its checkbox stores "DisclaimerDialog" true, after which even a reset day shows nothing.
        disclaimer.findViewById(R.id.alertCheckBox).performClick();
        assertTrue(prefs.getBoolean("DisclaimerDialog", false));
        shown = ShadowDialog.getShownDialogs().size();
        prefs.edit().putLong("dayNow", -1).apply();
        open();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /**
     * A down and an up at x = 1, the bar's left edge. The up ends tracking, so the bar's
     * stop-tracking listener runs and writes the size.
     */
    private static void tapAtStart(SeekBar bar) {
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void sizeSlidersKeepTheirMinimumsOnRelease() {
        SettingsActivity a = open();
        tapAtStart(a.findViewById(R.id.sizeSeekBar));
        tapAtStart(a.findViewById(R.id.sizeSeekBar2));
        tapAtStart(a.findViewById(R.id.sizeSeekBar3));
        // Released at the far left, the bars store 25, 50 and 20 rather than zero, and the labels
        // show the same numbers.
        assertEquals(25, prefs.getInt("OrarioSize", 100));
        assertEquals(50, prefs.getInt("AltroSize", 100));
        assertEquals(20, prefs.getInt("secondiSize", 100));
        assertEquals(String.format(a.getString(R.string.sizeTextView), 25), text(a, R.id.sizeTextView));
        assertEquals(String.format(a.getString(R.string.sizeTextView2), 50), text(a, R.id.sizeTextView2));
        assertEquals(String.format(a.getString(R.string.sizeSecondView), 20), text(a, R.id.sizeSecondView));
    }

    @Test
    public void latinDigitsRowSwitchesTheDigitsWhereTheLocaleHasOthers() {
        Locale saved = Locale.getDefault();
        // Arabic is a locale whose own digits are not 0–9. The previous default is restored in
        // finally so other tests keep their locale.
        Locale.setDefault(new Locale("ar"));
        try {
            SettingsActivity a = open();
            View row = a.findViewById(R.id.numeriLayout);
            // The numeri row is shown for such a locale.
            assertEquals(View.VISIBLE, row.getVisibility());
            String local = a.numeriSummary.getText().toString();
            // Before the switch, the summary has no ASCII digit at all; after it, the summary
            // reads as two ASCII digit pairs like "08:30".
            assertFalse(local, local.matches(".*[0-9].*"));
            row.performClick();
            assertTrue(prefs.getBoolean("numeri", false));
            assertTrue(a.numeriSwitch.isChecked());
            assertTrue(a.numeriSummary.getText().toString().matches("[0-9]{2}:[0-9]{2}"));
            row.performClick();
            assertFalse(prefs.getBoolean("numeri", true));
            // Turning "numeri" off brings back the exact earlier summary.
            assertEquals(local, a.numeriSummary.getText().toString());
        } finally {
            Locale.setDefault(saved);
        }
    }
}
