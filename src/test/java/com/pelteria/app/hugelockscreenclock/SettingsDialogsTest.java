/*
 * Tests click a row of the settings screen and the controls in the dialog it opens, then check
 * both the stored preference and the summary text shown under the row. Helpers fetch the latest
 * dialog, send raw touches to custom views such as the colour picker and the pattern grid, and
 * press the on-screen PIN keys. A fresh SettingsActivity is built for every test. The last test
 * also opens MainActivity on the stored choices, so tearDown must stop that activity's static
 * clock thread too.
 */
package com.pelteria.app.hugelockscreenclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/** The dialogs of the settings screen (issue 5), used as a user would through SettingsActivity's own listeners. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDialogsTest {
    /**
     * Indexed by digit, so KEYS[7] is the id of the key that types 7.
     */
    private static final int[] KEYS = {R.id.key0, R.id.key1, R.id.key2, R.id.key3, R.id.key4, R.id.key5, R.id.key6, R.id.key7, R.id.key8, R.id.key9};
    private SharedPreferences prefs;
    private ActivityController<SettingsActivity> settings;
    private ActivityController<MainActivity> clock;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Built before every test, so each test starts on a fresh settings screen with the
        // preferences of a new Robolectric application.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup();
    }

    @After
    public void tearDown() throws InterruptedException {
        settings.pause().stop().destroy();
        if (clock != null) {
            clock.pause().stop().destroy();
            // Only the last test opens the clock; its static clock thread survives destroy, so it
            // is interrupted and joined here.
            MainActivity.clockThread.interrupt();
            MainActivity.clockThread.join(3000);
        }
    }

    /** Clicks a row of the settings screen and returns the dialog it opened. */
    private Dialog row(int id) {
        settings.get().findViewById(id).performClick();
        // Relies on the row opening its dialog synchronously during the click; otherwise an older
        // dialog would be returned.
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    private String text(int id) {
        // Reads views of the settings screen itself, such as row summaries and prompts, not views
        // of a dialog.
        return ((TextView) settings.get().findViewById(id)).getText().toString();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same moment and metaState is 0, so the event is a
        // single touch with no modifier keys.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** In the open colour picker: a hue from the bar (fraction of its height), full saturation and value, then OK. */
    private static void pickHue(float fraction) {
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Idling lets the picker lay out, so the measured sizes used below are not zero.
        shadowOf(Looper.getMainLooper()).idle();
        View hue = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        // The hue depends on the fraction of the bar's height. The assertions expect two thirds of
        // the way down to give pure green and one third pure blue.
        touch(hue, MotionEvent.ACTION_DOWN, 1, hue.getMeasuredHeight() * fraction);
        View satVal = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // Touching the right edge at the top of the square is what gives full saturation and
        // value.
        touch(satVal, MotionEvent.ACTION_DOWN, satVal.getMeasuredWidth(), 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the OK button posted, so the colour is stored before the caller
        // checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void typePin(int... digits) {
        // Each digit clicks the matching key on the settings screen; four digits complete one
        // entry of the PIN.
        for (int digit : digits) settings.get().findViewById(KEYS[digit]).performClick();
    }

    private String format(String pattern, Date date) {
        // Uses the activity's locale, so expected strings match what the screen shows when its
        // language differs from the default.
        return new SimpleDateFormat(pattern, settings.get().locale).format(date);
    }

    private String capitalised(String pattern, Date date) {
        String text = format(pattern, date);
        // Matches the screen's capitalisation: "MONDAY - " becomes "Monday - ".
        return text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
    }

    @Test
    public void colourAndBackgroundDialogsStoreTheChoiceAndThePickedColour() {
        Dialog colours = row(R.id.coloreLayout);
        // White is the preselected colour on a fresh install.
        assertTrue(((CompoundButton) colours.findViewById(R.id.white)).isChecked());
        click(colours, R.id.blue);
        // Blue is stored as 3; the default of 5 differs, so a missing key fails.
        assertEquals(3, prefs.getInt("color", 5));
        assertEquals("Blue", text(R.id.coloreSummary));
        click(colours, R.id.customColor);
        pickHue(2 / 3f);
        // The custom choice is stored as 7, together with the picked colour itself.
        assertEquals(7, prefs.getInt("color", 5));
        assertEquals(Color.GREEN, prefs.getInt("customColor", 0));
        assertEquals("Custom colour", text(R.id.coloreSummary));
        click(colours, R.id.okDialog);
        assertFalse(colours.isShowing());

        Dialog background = row(R.id.colorBackgroundLayout);
        assertTrue(((CompoundButton) background.findViewById(R.id.blackColor)).isChecked());
        // Choosing a custom background stores 1 and updates the summary at once, before any colour
        // is picked.
        click(background, R.id.customColorBack);
        assertEquals(1, prefs.getInt("colorBack", 0));
        assertEquals("Custom colour", text(R.id.colorBackgroundSummary));
        pickHue(1 / 3f);
        assertEquals(Color.BLUE, prefs.getInt("customColorBack", 0));
        // Going back to black stores 0; the default of 1 is again the opposite of the expected
        // value.
        click(background, R.id.blackColor);
        assertEquals(0, prefs.getInt("colorBack", 1));
        assertEquals("Black", text(R.id.colorBackgroundSummary));
    }

    @Test
    public void fontAndAlarmShownDialogsStoreTheChoice() {
        // A shrink factor below 1 is already stored for font 8.
        prefs.edit().putFloat("fixFont8", 0.5f).apply();
        Dialog fonts = row(R.id.fontLayout);
        click(fonts, R.id.font_segments);
        assertEquals(8, prefs.getInt("font", 5));
        // Choosing segments stores font 8 and resets fixFont8 to 1, so the older shrink does not
        // carry over.
        assertEquals(1f, prefs.getFloat("fixFont8", 0), 0);
        assertEquals("Segments", text(R.id.fontSummary));

        Dialog alarm = row(R.id.alarmShownLayout);
        // The full alarm is preselected; icon only stores 1 and hidden stores 2.
        assertTrue(((CompoundButton) alarm.findViewById(R.id.totAlarmShown)).isChecked());
        click(alarm, R.id.onlyIconShown);
        assertEquals(1, prefs.getInt("show_alarm", 0));
        assertEquals("Icon only", text(R.id.alarmShownSummary));
        click(alarm, R.id.noAlarmShown);
        assertEquals(2, prefs.getInt("show_alarm", 0));
        assertEquals("Hidden", text(R.id.alarmShownSummary));
    }

    @Test
    public void dateStyleDialogPreviewsEachChoice() {
        Date now = new Date();
        Dialog dialog = row(R.id.dateStyleLayout);
        TextView preview = dialog.findViewById(R.id.dateExample);
        click(dialog, R.id.ddmmyyyy);
        assertEquals(1, prefs.getInt("dateStyle", 0));
        assertEquals(format("dd/MM/yyyy", now), preview.getText().toString());
        assertEquals("dd/mm/yyyy", text(R.id.dateStyleSummary));
        // Each click moves to the next separator; the first gives index 1, a dot, and the label
        // and preview follow it.
        click(dialog, R.id.separator);
        assertEquals(1, prefs.getInt("separatorDate", 0));
        assertEquals("Separator: .", ((TextView) dialog.findViewById(R.id.separator)).getText().toString());
        assertEquals(format("dd.MM.yyyy", now), preview.getText().toString());
        // Turning padding off changes dd and MM to d and M in the preview.
        click(dialog, R.id.zeroDate);
        assertFalse(prefs.getBoolean("zeroDate", true));
        assertEquals(format("d.M.yyyy", now), preview.getText().toString());
        // This style uses abbreviated weekday and month names; the day stays unpadded because
        // zeroDate is still false.
        click(dialog, R.id.EEEddmmmyyyy);
        assertEquals(capitalised("EEE - ", now) + format("d", now) + "." + capitalised("MMM", now) + "." + format("yyyy", now), preview.getText().toString());
        // Each click flips one flag, turning EEE into EEEE and MMM into MMMM.
        click(dialog, R.id.dayExtendedDate);
        click(dialog, R.id.monthExtendedDate);
        assertTrue(prefs.getBoolean("dayExtendedDate", false) && prefs.getBoolean("monthExtendedDate", false));
        assertEquals(capitalised("EEEE - ", now) + format("d", now) + "." + capitalised("MMMM", now) + "." + format("yyyy", now), preview.getText().toString());
        assertEquals("day dd month yyyy", text(R.id.dateStyleSummary));
    }

    @Test
    public void dateStyleOptionsFollowTheStyle() {
        Dialog dialog = row(R.id.dateStyleLayout);
        View zero = dialog.findViewById(R.id.zeroDate), separator = dialog.findViewById(R.id.separator);
        View longDay = dialog.findViewById(R.id.dayExtendedDate), longMonth = dialog.findViewById(R.id.monthExtendedDate);
        // the locale's own format (style 0) has no separator, padding, weekday or month name of ours
        assertFalse(zero.isEnabled() || separator.isEnabled() || longDay.isEnabled() || longMonth.isEnabled());
        // Numeric styles allow padding and a separator but have no names to lengthen.
        click(dialog, R.id.yyyymmdd);
        assertTrue(zero.isEnabled() && separator.isEnabled());
        assertFalse(longDay.isEnabled() || longMonth.isEnabled());
        // A style with a weekday but a numeric month allows only the long weekday.
        click(dialog, R.id.EEEmmddyyyy);
        assertTrue(longDay.isEnabled());
        assertFalse(longMonth.isEnabled());
        click(dialog, R.id.EEEmmmddyyyy);
        assertTrue(longDay.isEnabled() && longMonth.isEnabled());
        click(dialog, R.id.okDialog);
        // reopened, the dialog starts from the stored style
        dialog = row(R.id.dateStyleLayout);
        // The clicked style was stored, and reopening restores both its radio button and the
        // options it enables.
        assertTrue(((CompoundButton) dialog.findViewById(R.id.EEEmmmddyyyy)).isChecked());
        assertTrue(dialog.findViewById(R.id.monthExtendedDate).isEnabled());
    }

    @Test
    public void timeZoneDialogSetsAManualOffsetForClockAndAlarm() {
        Dialog dialog = row(R.id.GMTLayout);
        NumberPicker picker = dialog.findViewById(R.id.GMTPicker);
        // The picker shows only while the zone is set by hand.
        assertEquals(View.GONE, picker.getVisibility());
        // Turning automatic off starts from offset 0.
        click(dialog, R.id.GMTAutoLayout);
        assertFalse(prefs.getBoolean("GMTAuto", true));
        assertEquals(View.VISIBLE, picker.getVisibility());
        assertEquals("GMT+0:00", text(R.id.GMTSummary));
        // the user turns the wheel three steps down
        picker.setValue(15);
        // Setting the value does not fire the listener, so the listener is called directly, as
        // turning the wheel would call it. Going from 12 to 15 stores 3 and the summary shows
        // GMT-3:00, so 12 is offset 0 and higher values are negative offsets.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 12, 15);
        assertEquals(3, prefs.getInt("GMT", 0));
        assertEquals("GMT-3:00", text(R.id.GMTSummary));
        // With only the clock left under the manual zone, GMTtoAlarm turns off and the zone stays
        // manual.
        click(dialog, R.id.toAlarmLayout);
        assertFalse(prefs.getBoolean("GMTtoAlarm", true));
        assertFalse(prefs.getBoolean("GMTAuto", true));
        click(dialog, R.id.okDialog);

        // Pausing and resuming rebuilds the summaries from the stored values.
        settings.pause().resume();
        assertEquals("GMT-3:00", text(R.id.GMTSummary));
        dialog = row(R.id.GMTLayout);
        picker = dialog.findViewById(R.id.GMTPicker);
        // When reopened, the wheel is back at 15 for the stored 3.
        assertEquals(15, picker.getValue());
        assertFalse(((CheckBox) dialog.findViewById(R.id.toAlarmcheck)).isChecked());
        // with neither the clock nor the alarm left, the zone is automatic again
        click(dialog, R.id.toClockLayout);
        assertTrue(prefs.getBoolean("GMTAuto", false));
        assertEquals(View.GONE, picker.getVisibility());
        assertEquals("Automatic", text(R.id.GMTSummary));
    }

    @Test
    public void languageDialogRestartsTheScreenInTheChosenLocale() {
        Dialog dialog = row(R.id.languageLayout);
        // German is stored as language 2, and its summary is the language's own name.
        click(dialog, R.id.ger);
        assertEquals(2, prefs.getInt("language", 0));
        assertEquals("Deutsch", text(R.id.languageSummary));
        // OK applies the language: the screen finishes, sets lanugageChanged and starts a new
        // SettingsActivity.
        click(dialog, R.id.okDialog);
        assertTrue(settings.get().isFinishing());
        assertTrue(prefs.getBoolean("lanugageChanged", false));
        Intent restart = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), restart.getComponent().getClassName());
        // Building from the restart intent lets the test check that the new screen's locale field
        // and its resource configuration have both switched to German.
        ActivityController<SettingsActivity> again = Robolectric.buildActivity(SettingsActivity.class, restart).setup();
        assertEquals("de", again.get().locale.getLanguage());
        assertEquals("de", again.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
        // No field holds this second controller, so it is destroyed here rather than in tearDown.
        again.pause().stop().destroy();
    }

    @Test
    public void newPinIsStoredAsTheLockClockReadsIt() {
        Dialog dialog = row(R.id.enableSecurityLayout);
        // Choosing PIN closes the dialog and opens the keypad on the settings screen.
        click(dialog, R.id.method_PIN);
        assertFalse(dialog.isShowing());
        View pad = settings.get().findViewById(R.id.PWlayout);
        assertEquals(View.VISIBLE, pad.getVisibility());
        typePin(1, 9, 8, 4);
        assertEquals("Repeat the PIN", text(R.id.PIN));
        typePin(1, 9, 8, 4);
        assertEquals(View.GONE, pad.getVisibility());
        assertEquals(0, prefs.getInt("securityMethod", 2));
        // Each digit is stored as its own int under PIN1 to PIN4, in typing order, so joining them
        // gives back 1984; a missing key would show as -1.
        assertEquals("1984", "" + prefs.getInt("PIN1", -1) + prefs.getInt("PIN2", -1) + prefs.getInt("PIN3", -1) + prefs.getInt("PIN4", -1));
        assertEquals("PIN", text(R.id.enablePINGestureSummary));
    }

    @Test
    public void mismatchedPinRepeatStartsOverAndStoresNothing() {
        click(row(R.id.enableSecurityLayout), R.id.method_PIN);
        typePin(1, 2, 3, 4);
        typePin(4, 3, 2, 1);
        // After a mismatch the prompt goes back to the first step. The method stays 2, disabled,
        // and no digits are written.
        assertEquals("Set a new PIN", text(R.id.PIN));
        assertEquals(View.VISIBLE, settings.get().findViewById(R.id.PWlayout).getVisibility());
        assertEquals(2, prefs.getInt("securityMethod", 2));
        assertFalse(prefs.contains("PIN1"));
        typePin(5, 6, 7, 8);
        typePin(5, 6, 7, 8);
        assertEquals(0, prefs.getInt("securityMethod", 2));
        // The later matching pair is stored, and its last digit 8 lands in PIN4.
        assertEquals(8, prefs.getInt("PIN4", -1));
    }

    @Test
    public void newPatternIsDrawnTwiceAndDisabledTurnsSecurityOff() {
        click(row(R.id.enableSecurityLayout), R.id.method_gesture);
        View panel = settings.get().findViewById(R.id.gestureLayout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Idling lays out the pattern view, so its width and height are known.
        shadowOf(Looper.getMainLooper()).idle();
        View pattern = settings.get().findViewById(R.id.pattern_lock_view);
        // Each cell is a third of the view, and every touch hits a cell centre, such as (w/2,
        // h*2.5) for the bottom-left cell.
        float w = pattern.getWidth() / 3f, h = pattern.getHeight() / 3f;
        for (int round = 0; round < 2; round++) {
            // an L: down the left column, then along the bottom row
            touch(pattern, MotionEvent.ACTION_DOWN, w / 2, h / 2);
            touch(pattern, MotionEvent.ACTION_MOVE, w / 2, h * 1.5f);
            touch(pattern, MotionEvent.ACTION_MOVE, w / 2, h * 2.5f);
            touch(pattern, MotionEvent.ACTION_MOVE, w * 1.5f, h * 2.5f);
            touch(pattern, MotionEvent.ACTION_UP, w * 2.5f, h * 2.5f);
            if (round == 0) assertEquals("Repeat the pattern", text(R.id.Gesture));
        }
        assertEquals(View.GONE, panel.getVisibility());
        // Cells are numbered row by row from 0: the left column gives 0, 3 and 6, then the bottom
        // row adds 7 and 8, so the pattern is "03678".
        assertEquals("03678", prefs.getString("gesture", ""));
        assertEquals(1, prefs.getInt("securityMethod", 2));
        assertEquals("Pattern", text(R.id.enablePINGestureSummary));

        Dialog dialog = row(R.id.enableSecurityLayout);
        assertTrue(((CompoundButton) dialog.findViewById(R.id.method_gesture)).isChecked());
        click(dialog, R.id.method_disabled);
        // Disabling stores 2 and hides the control for setting a new PIN or pattern.
        assertEquals(2, prefs.getInt("securityMethod", 1));
        assertEquals("Disabled", text(R.id.enablePINGestureSummary));
        assertEquals(View.GONE, settings.get().findViewById(R.id.setNewPINGesture).getVisibility());
    }

    @Test
    public void mainClockShowsTheColourFontDateStyleAndZoneChosenHere() throws InterruptedException {
        // Chooses blue, the segment font, year-month-day with a dot separator and a manual GMT-3
        // zone, through the same dialogs as the tests above.
        click(row(R.id.coloreLayout), R.id.blue);
        click(row(R.id.fontLayout), R.id.font_segments);
        Dialog dates = row(R.id.dateStyleLayout);
        click(dates, R.id.yyyymmdd);
        click(dates, R.id.separator);
        Dialog zone = row(R.id.GMTLayout);
        click(zone, R.id.GMTAutoLayout);
        NumberPicker picker = zone.findViewById(R.id.GMTPicker);
        picker.setValue(15);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 12, 15);
        settings.pause().stop();

        ShadowSettings.setCanDrawOverlays(true);
        clock = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = clock.get();
        // Same wait as MainActivityTest.tick: blank the hour, then poll for about 3 seconds at
        // most while idling the main looper.
        main.hourView.setText("");
        for (int i = 0; i < 300 && main.hourView.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Date now = new Date();
        // The stored colour 3 is drawn as Color.BLUE.
        assertEquals(Color.BLUE, main.hourView.getCurrentTextColor());
        assertNotEquals(Typeface.DEFAULT, main.typeface);
        // The segment font is shown at a scale of 0.7.
        assertEquals(0.7f, main.fontScale, 0.001f);
        // Padding is still on by default, so the date reads yyyy.MM.dd.
        assertEquals(new SimpleDateFormat("yyyy.MM.dd", main.locale).format(now), main.dateView.getText().toString());
        // A clone is used so that setting its zone leaves the activity's own formatter untouched
        // for the last check.
        SimpleDateFormat hour = (SimpleDateFormat) main.hourFormat.clone();
        hour.setTimeZone(TimeZone.getTimeZone("GMT-3:00"));
        assertEquals(hour.format(now), main.hourView.getText().toString());
        // The formatter itself carries the manual zone: -3 hours is a raw offset of -10800000 ms.
        assertEquals(-3 * 3600000, main.hourFormat.getTimeZone().getRawOffset());
    }
}
