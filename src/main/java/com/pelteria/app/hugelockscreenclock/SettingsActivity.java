/*
 * Builds the settings screen of a lock-screen clock and keeps it in step with the stored
 * preferences. onCreate applies the stored language choice to the resources, builds the time
 * formats, registers a receiver for device unlock and may show a disclaimer dialog. onResume
 * inflates the layout anew each time and fills every row from SharedPreferences. Most rows hand
 * their clicks to a separate listener class that receives this activity, so the public view and
 * format fields are reachable from those listeners. Preference integers index the static label
 * arrays, and onResume also starts or stops KeyguardService to match the saved switch.
 */
package com.pelteria.app.hugelockscreenclock;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.clock.listeners.AlarmDialogOpener;
import app.clock.listeners.AlarmOffsetClickListener;
import app.clock.listeners.AmPmToggleListener;
import app.clock.listeners.BatteryToggleListener;
import app.clock.listeners.BlinkToggleListener;
import app.clock.listeners.CelsiusToggleListener;
import app.clock.listeners.ColorBackClickListener;
import app.clock.listeners.ColorDialogOpener;
import app.clock.listeners.DateStyleDialogClickListener;
import app.clock.listeners.DateToggleListener;
import app.clock.listeners.DayToggleListener;
import app.clock.listeners.DialogDismissClickListener;
import app.clock.listeners.DisclaimerCheckListener;
import app.clock.listeners.ExtendedDayToggleListener;
import app.clock.listeners.FontDialogOpener;
import app.clock.listeners.GestureSetup;
import app.clock.listeners.GmtDialogClickListener;
import app.clock.listeners.LanguageDialogOpener;
import app.clock.listeners.LocaleHelper;
import app.clock.listeners.MeteoDesignListener;
import app.clock.listeners.MeteoToggleListener;
import app.clock.listeners.NotificationSettingsListener;
import app.clock.listeners.OrientationToggleListener;
import app.clock.listeners.OtherAppsClickListener;
import app.clock.listeners.PermissionClickListener;
import app.clock.listeners.PinLock;
import app.clock.listeners.PreferenceUtil;
import app.clock.listeners.PrivacyPolicyClickListener;
import app.clock.listeners.PrivacyPolicyOpener;
import app.clock.listeners.ScreenOffToggleListener;
import app.clock.listeners.SecondToggleListener;
import app.clock.listeners.SecurityDialogOpener;
import app.clock.listeners.SecurityMethodClickListener;
import app.clock.listeners.SeparatorPortraitListener;
import app.clock.listeners.SeparatorToggleListener;
import app.clock.listeners.ServiceToggleListener;
import app.clock.listeners.PasswordClickListener;
import app.clock.listeners.TimeDisplayClickListener;
import app.clock.listeners.TimeFormatListener;
import app.clock.listeners.ZeroHourListener;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Every field is public, so any object given SettingsActivity.this, such as the listeners built in
 * onResume, can reach them.
 */
public class SettingsActivity extends AppCompatActivity {
	/**
	 * None of these date strings is assigned within this class; being public, they stay reachable
	 * by anything holding the activity.
	 */
	public String dateSeparator;
	public String dayOfWeekText;
	public String dayOfMonthText;
	public String monthNumText;
	public String monthNameText;
	public String yearText;
	public String customDateText;
	public String shownDateText;
	/**
	 * These are the preview instants that onResume sets to 13:00 and 08:30 of the current day.
	 * final only fixes the reference, and their hour and minute are changed in place. Seconds keep
	 * their creation value, which the HH:mm-style patterns ignore.
	 */
	public final Calendar calendar1300 = Calendar.getInstance();
	public final Calendar calendar0830 = Calendar.getInstance();
	/**
	 * This is the default preference store, assigned first in onCreate. onResume and
	 * onRequestPermissionsResult read it, so they rely on onCreate having already run, which the
	 * activity lifecycle ensures.
	 */
	public SharedPreferences prefs;
	/**
	 * These references are looked up again after each setContentView in onResume. Any reference
	 * kept from an earlier resume points at a view that is no longer shown.
	 */
	public TextView sizeTextView, sizeTextView2, sizeSecondView, fiveSummary, enableServiceSummary, celsiusSummary, numeriSummary, coloreSummary, fontSummary, dateStyleSummary, orientationSummary, alarmShownSummary, formatSummary, separatorBlinkSummary, zeroSummary, languageSummary, setNewPinGesture, meteoDesignSummary, celsiusLabel, meteoDesignLabel, enableServiceScreenOffSummary, pinGestureSummary, colorBackgroundSummary, gmtSummary;
	public SwitchCompat enableServiceSwitch, numeriSwitch, orientationSwitch, formatSwitch, separatorBlinkSwitch, zeroSwitch, celsiusSwitch, meteoDesignSwitch, enableServiceScreenOffSwitch;
	public CheckBox secondCheck, dateCheck, separatorLandCheck, separatorPortraitCheck, giornoCheck, giornoEstesoCheck, showAmPmCheck, showMeteoCheck;
	/**
	 * Only the four time patterns are built, in onCreate, from the chosen locale. The day and
	 * month formats are not assigned in this class.
	 */
	public SimpleDateFormat timeFormat24, timeFormat24Short, timeFormat12, timeFormat12Short, dayFormat, dayOfMonthFormat, monthNumFormat, monthNameFormat;
	public Locale locale;
	/**
	 * The receiver is kept in a field so onDestroy unregisters the same instance that onCreate
	 * registered.
	 */
	public BroadcastReceiver screenActionReceiver;
	/**
	 * Both objects are replaced with new instances on every onResume.
	 */
	public PinLock pinLock;
	public GestureSetup gestureSetup;
	public RelativeLayout celsiusLayout, meteoDesignLayout;

	/**
	 * Each label array is indexed by the integer saved under its preference key; for example
	 * "show_alarm" 1 selects onlyIconShown. Entries must keep their order, or saved values change
	 * meaning. A stored value outside an array's range throws ArrayIndexOutOfBoundsException in
	 * onResume.
	 */
	public static final int[] alarmShownLabels = {R.string.totAlarmShown, R.string.onlyIconShown, R.string.noAlarmShown};
	/**
	 * Index 0 of the date styles reuses the font_default string as its label.
	 */
	public static final int[] dateStyleLabels = {R.string.font_default, R.string.ddmmyyyy, R.string.mmddyyyy, R.string.EEEddmmyyyy, R.string.EEEmmddyyyy, R.string.yyyymmdd, R.string.EEEddmmmyyyy, R.string.EEEmmmddyyyy};
	public static final int[] colorLabels = {R.string.red, R.string.green, R.string.yellow, R.string.blue, R.string.fuchsia, R.string.white, R.string.lightBlue, R.string.customColor};
	/**
	 * The background has only two choices: index 0 is black and index 1 is a custom color.
	 */
	public static final int[] backgroundColorLabels = {R.string.black, R.string.customColor};
	public static final int[] fontLabels = {R.string.font_default, R.string.font_web, R.string.font_thick, R.string.font_old, R.string.font_ubuntu, R.string.font_android, R.string.font_B612Mono, R.string.font_CourierPrime, R.string.font_segments};
	/**
	 * Position 0 follows the default locale's language, and positions 1–8 line up with cases 1–8
	 * of the language switch in onCreate.
	 */
	public static final int[] languageLabels = {R.string.automatic, R.string.eng, R.string.ger, R.string.esp, R.string.fra, R.string.ita, R.string.por, R.string.rus, R.string.tur};
	/**
	 * The same 0, 1, 2 meaning drives onResume's switch for the set-new-PIN/pattern row.
	 */
	public static final int[] securityMethodLabels = {R.string.PIN, R.string.Pattern, R.string.disabled};
	/**
	 * The array holds 25 whole-hour offsets in descending order: +12 at index 0, +0 at index 12
	 * and −12 at index 24.
	 */
	public final String[] gmtOffsets = {"GMT+12:00", "GMT+11:00", "GMT+10:00", "GMT+9:00", "GMT+8:00", "GMT+7:00", "GMT+6:00", "GMT+5:00", "GMT+4:00", "GMT+3:00", "GMT+2:00", "GMT+1:00", "GMT+0:00", "GMT-1:00", "GMT-2:00", "GMT-3:00", "GMT-4:00", "GMT-5:00", "GMT-6:00", "GMT-7:00", "GMT-8:00", "GMT-9:00", "GMT-10:00", "GMT-11:00", "GMT-12:00"};
	public final String[] dateSeparators = {"/", ".", " "};
	public TimeZone timeZone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getBaseContext() backs the default preferences, and every later read in this class goes
		// to this same store.
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = getResources().getConfiguration();
		// The stored language index picks the configuration locale. Index 0 uses only the language
		// part of the default locale, and every other index passes a two-letter code with conf to
		// LocaleHelper.applyLocale and keeps the Locale it returns. A stored value outside 0–8
		// leaves conf and locale as they were.
		switch (prefs.getInt("language", 0)) {
			case 0:
				// new Locale(language) keeps only the language, so a default of en_GB becomes
				// plain en here and in the formats built below.
				conf.setLocale(new Locale(Locale.getDefault().getLanguage()));
				locale = new Locale(Locale.getDefault().getLanguage());
				break;
			case 1:
				locale = LocaleHelper.applyLocale("en", conf, "en");
				break;
			case 2:
				locale = LocaleHelper.applyLocale("de", conf, "de");
				break;
			case 3:
				locale = LocaleHelper.applyLocale("es", conf, "es");
				break;
			case 4:
				locale = LocaleHelper.applyLocale("fr", conf, "fr");
				break;
			case 5:
				locale = LocaleHelper.applyLocale("it", conf, "it");
				break;
			case 6:
				locale = LocaleHelper.applyLocale("pt", conf, "pt");
				break;
			case 7:
				locale = LocaleHelper.applyLocale("ru", conf, "ru");
				break;
			case 8:
				locale = LocaleHelper.applyLocale("tr", conf, "tr");
				break;
			default:
				break;
		}
		// conf is pushed into the resources before any getText call. That way the action-bar title
		// below and every label filled in onResume come out in the chosen language.
		res.updateConfiguration(conf, dm);
		// The previews follow the chosen locale. At 13:00 in an English locale, "hh:mm a" gives
		// "01:00 PM" and "h:mm a" gives "1:00 PM". At 08:30, "HH:mm" gives "08:30" and "H:mm"
		// gives "8:30".
		timeFormat12 = new SimpleDateFormat("hh:mm a", locale);
		timeFormat24 = new SimpleDateFormat("HH:mm", locale);
		timeFormat12Short = new SimpleDateFormat("h:mm a", locale);
		timeFormat24Short = new SimpleDateFormat("H:mm", locale);
		// ACTION_USER_PRESENT is the system broadcast sent after the user unlocks the device.
		IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
		screenActionReceiver = new ScreenActionReceiver();
		try {
			// Registered once per creation, while onDestroy unregisters. Any exception is only
			// printed.
			registerReceiver(screenActionReceiver, filter);
		} catch (Exception e) {
			// A failed registration is only logged to standard output, and creation of the screen
			// continues.
			System.out.println("registerReceiver(mReceiver, filter); non chiamato " + e);
		}
		ActionBar actionBar = getSupportActionBar();
		// Throws NullPointerException immediately if getSupportActionBar() returns null, rather than failing on the
		// call below.
		Objects.requireNonNull(actionBar);
		actionBar.setTitle(getResources().getText(R.string.settingsTitle));
		// mCalendar is read only for its day of year, which runs from 1 to 366.
		Calendar mCalendar = Calendar.getInstance();
		// The disclaimer is shown at most once per day until the user opts out
		if (!(prefs.getBoolean("DisclaimerDialog", true)) && prefs.getLong("dayNow", 0) != mCalendar.get(Calendar.DAY_OF_YEAR)) {
			// dayNow is written before the dialog is shown, so recreating the activity on the same
			// day, for example on rotation, skips the dialog. The stored value is a day of year
			// only, so the year plays no part in the comparison.
			prefs.edit().putLong("dayNow", mCalendar.get(Calendar.DAY_OF_YEAR)).apply();
			// The dialog takes the PreferencesTheme style and the dialog_alert layout, whose
			// title, message, checkbox and OK views are looked up by id.
			final Dialog dialog = new Dialog(SettingsActivity.this, R.style.PreferencesTheme);
			dialog.setContentView(R.layout.dialog_alert);
			TextView titleDialog = dialog.findViewById(R.id.titleAlertDialog);
			TextView messageDialog = dialog.findViewById(R.id.messageAlertDialog);
			CheckBox checkBoxDialog = dialog.findViewById(R.id.alertCheckBox);
			// The title uses the platform's own android.R.string.dialog_alert_title rather than an
			// app string.
			titleDialog.setText(getResources().getString(android.R.string.dialog_alert_title));
			messageDialog.setText(getResources().getString(R.string.messageDisclaimerDialog));
			checkBoxDialog.setText(getResources().getString(R.string.notShowAgain));
			// Checkbox changes go to DisclaimerCheckListener, which receives this activity.
			checkBoxDialog.setOnCheckedChangeListener(new DisclaimerCheckListener(SettingsActivity.this));
			Button okButton = dialog.findViewById(R.id.okDialog);
			Objects.requireNonNull(okButton);
			// The OK button is wired to DialogDismissClickListener, which is given the dialog
			// itself.
			okButton.setOnClickListener(new DialogDismissClickListener(dialog));
			dialog.show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is set in onCreate just before it is registered. unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered, and the catch only
		// prints that.
		if (screenActionReceiver != null) {
			try {
				unregisterReceiver(screenActionReceiver);
			} catch (Exception e) {
				System.out.println("unregisterReceiver(mReceiver); non chiamato " + e);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Any result other than exactly one granted permission counts as refusal, including the
		// empty array of a cancelled request. On refusal the showMeteo preference is stored false
		// and its box unchecked. requestCode is not checked, so every permission result delivered
		// to this activity is treated this way. showMeteoCheck must already have been found by an
		// earlier onResume.
		if (!(grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
			PreferenceUtil.saveBoolean(prefs, "showMeteo", false);
			showMeteoCheck.setChecked(false);
		}
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public void onResume() {
		super.onResume();

		Window window = getWindow();
		// The navigation bar color is set on the window before the layout is inflated.
		window.setNavigationBarColor(getColor(R.color.colorPrimaryDark));
		// The layout is inflated on every resume, not once in onCreate. Each return to the screen
		// therefore rebuilds every row from the current preferences, including changes made by
		// dialogs or other screens.
		setContentView(R.layout.activity_settings);
		RelativeLayout enableServiceLayout = findViewById(R.id.enableServiceLayout);
		RelativeLayout enableServiceScreenOffLayout = findViewById(R.id.enableServiceScreenOffLayout);
		LinearLayout enableSecurityLayout = findViewById(R.id.enableSecurityLayout);
		RelativeLayout numeriLayout = findViewById(R.id.numeriLayout);
		LinearLayout coloreLayout = findViewById(R.id.coloreLayout);
		LinearLayout colorBackgroundLayout = findViewById(R.id.colorBackgroundLayout);
		LinearLayout fontLayout = findViewById(R.id.fontLayout);
		LinearLayout dateStyleLayout = findViewById(R.id.dateStyleLayout);
		LinearLayout gmtLayout = findViewById(R.id.GMTLayout);
		LinearLayout dataLayout = findViewById(R.id.dataLayout);
		LinearLayout alarmShownLayout = findViewById(R.id.alarmShownLayout);
		LinearLayout secondLayout = findViewById(R.id.secondLayout);
		RelativeLayout orientationLayout = findViewById(R.id.orientationLayout);
		RelativeLayout formatoLayout = findViewById(R.id.formatoLayout);
		RelativeLayout separatorBlinkLayout = findViewById(R.id.separatorBlinkLayout);
		LinearLayout showAmPmLayout = findViewById(R.id.showAMPMLayout);
		LinearLayout separatorLandLayout = findViewById(R.id.separatorLandLayout);
		LinearLayout separatorPortraitLayout = findViewById(R.id.separatorPortraitLayout);
		RelativeLayout zeroLayout = findViewById(R.id.zeroLayout);
		LinearLayout languageLayout = findViewById(R.id.languageLayout);
		LinearLayout fiveLayout = findViewById(R.id.fiveLayout);
		celsiusLayout = findViewById(R.id.CelsiusLayout);
		meteoDesignLayout = findViewById(R.id.MeteoDesignLayout);
		LinearLayout showMeteoLayout = findViewById(R.id.showMeteoLayout);
		RelativeLayout pwLayout = findViewById(R.id.PWlayout);
		RelativeLayout gestureLayout = findViewById(R.id.gestureLayout);
		setNewPinGesture = findViewById(R.id.setNewPINGesture);
		LinearLayout giornoLayout = findViewById(R.id.giornoLayout);
		LinearLayout giornoEstesoLayout = findViewById(R.id.giornoEstesoLayout);
		TextView enableServiceText = findViewById(R.id.enableService);
		enableServiceSummary = findViewById(R.id.enableServiceSummary);
		enableServiceSwitch = findViewById(R.id.enableServiceSwitch);
		TextView enableServiceScreenOffLabel = findViewById(R.id.enableServiceScreenOff);
		enableServiceScreenOffSummary = findViewById(R.id.enableServiceScreenOffSummary);
		enableServiceScreenOffSwitch = findViewById(R.id.enableServiceScreenOffSwitch);
		TextView enablePinGestureLabel = findViewById(R.id.enablePINGesture);
		pinGestureSummary = findViewById(R.id.enablePINGestureSummary);
		TextView titlePref = findViewById(R.id.titlePref);
		TextView numeriLabel = findViewById(R.id.numeri);
		numeriSummary = findViewById(R.id.numeriSummary);
		numeriSwitch = findViewById(R.id.numeriSwitch);
		TextView coloreLabel = findViewById(R.id.colore);
		coloreSummary = findViewById(R.id.coloreSummary);
		TextView colorBackgroundLabel = findViewById(R.id.colorBackground);
		colorBackgroundSummary = findViewById(R.id.colorBackgroundSummary);
		TextView fontLabel = findViewById(R.id.font);
		fontSummary = findViewById(R.id.fontSummary);
		TextView dateStyleLabel = findViewById(R.id.dateStyle);
		dateStyleSummary = findViewById(R.id.dateStyleSummary);
		TextView gmtLabel = findViewById(R.id.GMT);
		gmtSummary = findViewById(R.id.GMTSummary);
		TextView dataLabel = findViewById(R.id.data);
		dateCheck = findViewById(R.id.datacheck);
		alarmShownSummary = findViewById(R.id.alarmShownSummary);
		TextView labelAlarm = findViewById(R.id.alarmShown);
		secondCheck = findViewById(R.id.secondcheck);
		separatorLandCheck = findViewById(R.id.separatorLandCheck);
		separatorPortraitCheck = findViewById(R.id.separatorPortraitCheck);
		TextView secondLabel = findViewById(R.id.second);
		TextView orientationLabel = findViewById(R.id.orientation);
		orientationSummary = findViewById(R.id.orientationSummary);
		orientationSwitch = findViewById(R.id.orientationSwitch);
		TextView formatoLabel = findViewById(R.id.formato);
		formatSummary = findViewById(R.id.formatoSummary);
		formatSwitch = findViewById(R.id.formatoSwitch);
		TextView separatorBlinkLabel = findViewById(R.id.separatorBlink);
		separatorBlinkSummary = findViewById(R.id.separatorBlinkSummary);
		zeroSummary = findViewById(R.id.zeroSummary);
		separatorBlinkSwitch = findViewById(R.id.separatorBlinkSwitch);
		showAmPmCheck = findViewById(R.id.showAMPMcheck);
		TextView showAmPmLabel = findViewById(R.id.showAMPMText);
		TextView zeroLabel = findViewById(R.id.zero);
		zeroSwitch = findViewById(R.id.zeroSwitch);
		languageSummary = findViewById(R.id.languageSummary);
		TextView languageLabel = findViewById(R.id.language);
		sizeTextView = findViewById(R.id.sizeTextView);
		sizeTextView2 = findViewById(R.id.sizeTextView2);
		sizeSecondView = findViewById(R.id.sizeSecondView);
		SeekBar sizeSeekBar = findViewById(R.id.sizeSeekBar);
		SeekBar sizeSeekBar2 = findViewById(R.id.sizeSeekBar2);
		SeekBar sizeSeekBar3 = findViewById(R.id.sizeSeekBar3);
		TextView separatorLandText = findViewById(R.id.separatorLandText);
		TextView separatorPortraitText = findViewById(R.id.separatorPortraitText);
		TextView titleOther = findViewById(R.id.titleOther);
		TextView privacyText = findViewById(R.id.privacy);
		TextView cookieText = findViewById(R.id.cookie);
		TextView creditsText = findViewById(R.id.credits);
		fiveSummary = findViewById(R.id.fiveSummary);
		TextView plusLabel = findViewById(R.id.five);
		celsiusLabel = findViewById(R.id.Celsius);
		celsiusSummary = findViewById(R.id.CelsiusSummary);
		celsiusSwitch = findViewById(R.id.CelsiusSwitch);
		meteoDesignLabel = findViewById(R.id.MeteoDesign);
		meteoDesignSwitch = findViewById(R.id.MeteoDesignSwitch);
		meteoDesignSummary = findViewById(R.id.MeteoDesignSummary);
		showMeteoCheck = findViewById(R.id.showMeteoCheck);
		TextView hideNotification = findViewById(R.id.hideNotification);
		final TextView myOtherApps = findViewById(R.id.myOtherApps);
		final TextView manage_permissions = findViewById(R.id.manage_permissions);
		final TextView remove_default = findViewById(R.id.remove_default);
		pinLock = new PinLock();
		gestureSetup = new GestureSetup();
		// Each text row below gets its label from resources, so all of them pick up the language
		// applied in onCreate.
		myOtherApps.setText(getResources().getString(R.string.myOtherApps));
		myOtherApps.setOnClickListener(new OtherAppsClickListener(SettingsActivity.this));
		titlePref.setText(getResources().getText(R.string.clockCategory));
		titleOther.setText(getResources().getText(R.string.otherCategory));
		coloreLabel.setText(getResources().getText(R.string.clock_color));
		// These are the defaults when a key is missing: color 5 shows white, colorBack 0 black,
		// font 5 font_android, dateStyle 0 the font_default label, and show_alarm 0 totAlarmShown.
		coloreSummary.setText(colorLabels[prefs.getInt("color", 5)]);
		colorBackgroundLabel.setText(getResources().getText(R.string.background_color));
		colorBackgroundSummary.setText(backgroundColorLabels[prefs.getInt("colorBack", 0)]);
		fontLabel.setText(getResources().getText(R.string.clock_font));
		fontSummary.setText(fontLabels[prefs.getInt("font", 5)]);
		dateStyleLabel.setText(getResources().getText(R.string.dateStyle));
		dateStyleSummary.setText(dateStyleLabels[prefs.getInt("dateStyle", 0)]);
		labelAlarm.setText(getResources().getString(R.string.show_next_alarm));
		alarmShownSummary.setText(alarmShownLabels[prefs.getInt("show_alarm", 0)]);

		gmtLabel.setText(getResources().getString(R.string.GMT));
		// GMTAuto defaults to true, and only when it is false is the stored GMT value used.
		// Because the array descends, stored −3 gives index 9, "GMT+3:00", and stored 3 gives
		// index 15, "GMT-3:00". Values must lie within −12..12.
		if (prefs.getBoolean("GMTAuto", true)) {
			gmtSummary.setText(getResources().getString(R.string.automatic));
		} else {
			// Stored offset is in hours; index 12 is GMT+0:00
			gmtSummary.setText(gmtOffsets[prefs.getInt("GMT", 0) + 12]);
		}

		numeriLabel.setText(getResources().getText(R.string.numeri));
		secondLabel.setText(getResources().getText(R.string.clock_second));
		orientationLabel.setText(getResources().getText(R.string.orientation));
		formatoLabel.setText(getResources().getText(R.string.clock_format));
		separatorBlinkLabel.setText(getResources().getText(R.string.separator));
		zeroLabel.setText(getResources().getText(R.string.zero));
		// Each size seek bar starts from its stored value, default 100. Its label is filled here
		// because the change listeners are attached only after setProgress has run.
		int sizeValueHour = prefs.getInt("OrarioSize", 100);
		sizeSeekBar.setProgress(sizeValueHour);
		sizeTextView.setText(String.format(getResources().getString(R.string.sizeTextView), sizeSeekBar.getProgress()));
		int sizeValueAltro = prefs.getInt("AltroSize", 100);
		sizeSeekBar2.setProgress(sizeValueAltro);
		sizeTextView2.setText(String.format(getResources().getString(R.string.sizeTextView2), sizeSeekBar2.getProgress()));
		int sizeValueSecond = prefs.getInt("secondiSize", 100);
		sizeSeekBar3.setProgress(sizeValueSecond);
		sizeSecondView.setText(String.format(getResources().getString(R.string.sizeSecondView), sizeSeekBar3.getProgress()));
		privacyText.setText(getResources().getText(R.string.privacy));
		cookieText.setText(getResources().getText(R.string.cookie));
		creditsText.setText(getResources().getText(R.string.creditsText));
		// LinkMovementMethod makes links inside the credits text respond to taps, and they are
		// drawn in colorAccent.
		creditsText.setMovementMethod(LinkMovementMethod.getInstance());
		creditsText.setLinkTextColor(getColor(R.color.colorAccent));
		languageLabel.setText(getResources().getText(R.string.language));
		// The language summary reads the same "language" index that onCreate used to choose the
		// locale.
		languageSummary.setText(languageLabels[prefs.getInt("language", 0)]);
		plusLabel.setText(getResources().getText(R.string.five));
		TextView giornoLabel = findViewById(R.id.giorno);
		giornoCheck = findViewById(R.id.giornocheck);
		TextView giornoEstesoLabel = findViewById(R.id.giornoEsteso);
		giornoEstesoCheck = findViewById(R.id.giornoEstesoCheck);
		giornoLabel.setText(getResources().getText(R.string.show_day));
		giornoEstesoLabel.setText(getResources().getText(R.string.show_day_esteso));

		sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
				// This runs for every progress change, from touch or from setProgress, and only
				// updates the label. Nothing is saved until the touch ends.
				sizeTextView.setText(String.format(getResources().getString(R.string.sizeTextView), progressValue));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// A release below 25 snaps the bar back to 25, so releasing at 10 stores 25 under
				// "OrarioSize". setProgress also fires onProgressChanged, so the label shows 25
				// too.
				int min = 25;
				if (seekBar.getProgress() < min) {
					seekBar.setProgress(min);
				}
				prefs.edit().putInt("OrarioSize", seekBar.getProgress()).apply();
			}
		});
		sizeSeekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
				sizeSecondView.setText(String.format(getResources().getString(R.string.sizeSecondView), progressValue));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The seconds size has a lower floor of 20. A release at 5 stores 20 under
				// "secondiSize".
				int min = 20;
				if (seekBar.getProgress() < min) {
					seekBar.setProgress(min);
				}
				prefs.edit().putInt("secondiSize", seekBar.getProgress()).apply();
			}
		});
		sizeSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
				sizeTextView2.setText(String.format(getResources().getString(R.string.sizeTextView2), progressValue));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// This bar has the highest floor, 50. A release at 30 stores 50 under "AltroSize".
				int min = 50;
				if (seekBar.getProgress() < min) {
					seekBar.setProgress(min);
				}
				prefs.edit().putInt("AltroSize", seekBar.getProgress()).apply();
			}
		});

		// The color, background, font and date-style rows each open their choice through a
		// listener class given this activity.
		coloreLayout.setOnClickListener(new ColorDialogOpener(SettingsActivity.this));
		colorBackgroundLayout.setOnClickListener(new ColorBackClickListener(SettingsActivity.this));
		fontLayout.setOnClickListener(new FontDialogOpener(SettingsActivity.this));
		dateStyleLayout.setOnClickListener(new DateStyleDialogClickListener(SettingsActivity.this));

		// The extended-day row is enabled and accent-colored only while "day" (default false) is
		// on; otherwise it is grayed out.
		if (prefs.getBoolean("day", false)) {
			giornoCheck.setChecked(true);
			giornoEstesoCheck.setEnabled(true);
			giornoEstesoLayout.setEnabled(true);
			giornoEstesoLabel.setTextColor(getColor(R.color.colorAccent));
		} else {
			giornoCheck.setChecked(false);
			giornoEstesoCheck.setEnabled(false);
			giornoEstesoLayout.setEnabled(false);
			giornoEstesoLabel.setTextColor(getColor(R.color.gray));
		}
		giornoEstesoCheck.setChecked(prefs.getBoolean("dayEsteso", false));
		// DayToggleListener receives the extended-day row and its label, the views whose state
		// depends on "day".
		giornoLayout.setOnClickListener(new DayToggleListener(SettingsActivity.this, giornoEstesoLayout, giornoEstesoLabel));
		giornoEstesoLayout.setOnClickListener(new ExtendedDayToggleListener(SettingsActivity.this));
		alarmShownLayout.setOnClickListener(new AlarmDialogOpener(SettingsActivity.this));
		gmtLayout.setOnClickListener(new GmtDialogClickListener(SettingsActivity.this));
		// The Latin digits option is only offered when the locale formats numbers with other digits
		boolean latinDigits = NumberFormat.getInstance().format(88).equals("88");
		// NumberFormat.getInstance() uses the default locale, not the locale field, so this test
		// reflects the default locale's digits. When 88 formats as "88" the row stays hidden and
		// gets no listener.
		if (latinDigits) {
			numeriLayout.setVisibility(View.GONE);
		} else {
			numeriLayout.setVisibility(View.VISIBLE);
			// The preview is the current time. With "numeri" on it is formatted with Locale.US,
			// whose digits are Latin; otherwise it uses the chosen locale. The same Date is handed
			// to TimeDisplayClickListener.
			Date date = new Date();
			SimpleDateFormat dateFormatEN = new SimpleDateFormat("HH:mm", Locale.US);
			String dateFormatted;
			if (prefs.getBoolean("numeri", false)) {
				numeriSwitch.setChecked(true);
				dateFormatted = dateFormatEN.format(date);
			} else {
				numeriSwitch.setChecked(false);
				SimpleDateFormat dateFormatLoc = new SimpleDateFormat("HH:mm", locale);
				dateFormatted = dateFormatLoc.format(date);
			}
			numeriSummary.setText(dateFormatted);
			numeriLayout.setOnClickListener(new TimeDisplayClickListener(SettingsActivity.this, date));
		}

		// "second" defaults to false and "date" to true.
		secondCheck.setChecked(prefs.getBoolean("second", false));
		secondLayout.setOnClickListener(new SecondToggleListener(SettingsActivity.this));
		dataLabel.setText(getResources().getText(R.string.show_date));
		dateCheck.setChecked(prefs.getBoolean("date", true));
		dataLayout.setOnClickListener(new DateToggleListener(SettingsActivity.this));
		// The blink row is enabled and accent-colored only while "separatorLand" (default true) is
		// on, and grayed otherwise.
		if (prefs.getBoolean("separatorLand", true)) {
			separatorBlinkLayout.setEnabled(true);
			separatorBlinkSwitch.setEnabled(true);
			separatorBlinkLabel.setTextColor(getColor(R.color.colorAccent));
			separatorBlinkSummary.setTextColor(getColor(R.color.colorAccent));
		} else {
			separatorBlinkLayout.setEnabled(false);
			separatorBlinkSwitch.setEnabled(false);
			separatorBlinkLabel.setTextColor(getColor(R.color.gray));
			separatorBlinkSummary.setTextColor(getColor(R.color.gray));
		}
		separatorLandText.setText(getResources().getText(R.string.separator_land));
		separatorLandCheck.setChecked(prefs.getBoolean("separatorLand", true));
		// Both separator listeners receive the blink row and its label, the views gated by
		// "separatorLand" above.
		separatorLandLayout.setOnClickListener(new SeparatorToggleListener(SettingsActivity.this, separatorBlinkLayout, separatorBlinkLabel));
		separatorPortraitText.setText(getResources().getText(R.string.separator_portrait));
		separatorPortraitCheck.setChecked(prefs.getBoolean("separatorPortrait", false));
		separatorPortraitLayout.setOnClickListener(new SeparatorPortraitListener(SettingsActivity.this, separatorBlinkLayout, separatorBlinkLabel));
		// "orientation" defaults to true, which shows the vertical label.
		if (prefs.getBoolean("orientation", true)) {
			orientationSummary.setText(getResources().getString(R.string.vertical));
			orientationSwitch.setChecked(true);
		} else {
			orientationSummary.setText(getResources().getString(R.string.horizontal));
			orientationSwitch.setChecked(false);
		}
		orientationLayout.setOnClickListener(new OrientationToggleListener(SettingsActivity.this));

		// 13:00 is chosen so the formats differ visibly: "13:00" in 24-hour mode versus "01:00 PM"
		// or "1:00 PM".
		calendar1300.set(Calendar.HOUR_OF_DAY, 13);
		calendar1300.set(Calendar.MINUTE, 0);
		// "format" true, the default, means the 24-hour preview. In 12-hour mode "zeroH" picks the
		// zero-padded pattern, so the leading-zero setting also shapes the 12-hour preview.
		if (prefs.getBoolean("format", true)) {
			formatSummary.setText(timeFormat24.format(calendar1300.getTime()));
			formatSwitch.setChecked(true);
		} else if (prefs.getBoolean("zeroH", false)) {
			formatSummary.setText(timeFormat12.format(calendar1300.getTime()));
			formatSwitch.setChecked(false);
		} else {
			formatSummary.setText(timeFormat12Short.format(calendar1300.getTime()));
			formatSwitch.setChecked(false);
		}
		// TimeFormatListener receives the AM/PM label and row, the views enabled only in 12-hour
		// mode just below.
		formatoLayout.setOnClickListener(new TimeFormatListener(SettingsActivity.this, showAmPmLabel, showAmPmLayout));

		if (prefs.getBoolean("format", true)) {
			showAmPmLabel.setTextColor(getColor(R.color.gray));
			showAmPmLayout.setEnabled(false);
			showAmPmCheck.setEnabled(false);
		} else {
			showAmPmLabel.setTextColor(getColor(R.color.colorAccent));
			showAmPmLayout.setEnabled(true);
			showAmPmCheck.setEnabled(true);
		}
		showAmPmLabel.setText(getText(R.string.show_AMPM));
		showAmPmCheck.setChecked(prefs.getBoolean("showAMPM", true));
		showAmPmLayout.setOnClickListener(new AmPmToggleListener(SettingsActivity.this));
		// 08:30 has a one-digit hour, so "HH:mm" shows "08:30" and "H:mm" shows "8:30", which
		// makes the "zeroH" choice visible.
		calendar0830.set(Calendar.HOUR_OF_DAY, 8);
		calendar0830.set(Calendar.MINUTE, 30);
		if (prefs.getBoolean("zeroH", false)) {
			zeroSummary.setText(timeFormat24.format(calendar0830.getTime()));
			zeroSwitch.setChecked(true);
		} else {
			zeroSummary.setText(timeFormat24Short.format(calendar0830.getTime()));
			zeroSwitch.setChecked(false);
		}
		// ZeroHourListener is attached after the zero preview and switch are set from "zeroH".
		zeroLayout.setOnClickListener(new ZeroHourListener(SettingsActivity.this));
		// The blink row's enabled state and colors are set again from "separatorLand" before its
		// text and switch are filled.
		if (prefs.getBoolean("separatorLand", true)) {
			separatorBlinkLayout.setEnabled(true);
			separatorBlinkSwitch.setEnabled(true);
			separatorBlinkLabel.setTextColor(getColor(R.color.colorAccent));
			separatorBlinkSummary.setTextColor(getColor(R.color.colorAccent));
		} else {
			separatorBlinkLayout.setEnabled(false);
			separatorBlinkSwitch.setEnabled(false);
			separatorBlinkLabel.setTextColor(getColor(R.color.gray));
			separatorBlinkSummary.setTextColor(getColor(R.color.gray));
		}
		// "blink" defaults to false, which shows the not-blinking text.
		if (prefs.getBoolean("blink", false)) {
			separatorBlinkSwitch.setChecked(true);
			separatorBlinkSummary.setText(getResources().getText(R.string.separator_blinking));
		} else {
			separatorBlinkSwitch.setChecked(false);
			separatorBlinkSummary.setText(getResources().getText(R.string.separator_not_blinking));
		}
		separatorBlinkLayout.setOnClickListener(new BlinkToggleListener(SettingsActivity.this));
		manage_permissions.setText(getResources().getString(R.string.manage_permissions));
		manage_permissions.setOnClickListener(new PermissionClickListener(SettingsActivity.this));
		remove_default.setText(getResources().getString(R.string.remove_default));
		remove_default.setOnClickListener(new PasswordClickListener(SettingsActivity.this));
		languageLayout.setOnClickListener(new LanguageDialogOpener(SettingsActivity.this));
		// With "five" off the offset summary is hidden. When it is on, the summary shows
		// "alarmOffset" (default 5) through the alarmOffset format string.
		if (!(prefs.getBoolean("five", false))) {
			fiveSummary.setVisibility(View.GONE);
		} else {
			fiveSummary.setVisibility(View.VISIBLE);
			fiveSummary.setText(String.format(getResources().getString(R.string.alarmOffset), prefs.getInt("alarmOffset", 5)));
		}
		fiveLayout.setOnClickListener(new AlarmOffsetClickListener(SettingsActivity.this));
		privacyText.setOnClickListener(new PrivacyPolicyOpener(SettingsActivity.this));
		cookieText.setOnClickListener(new PrivacyPolicyClickListener(SettingsActivity.this));
		TextView showMeteoText = findViewById(R.id.showMeteo);
		// The four showMeteo-related views are forced visible first, then enabled or grayed
		// according to "showMeteo" (default false).
		showMeteoCheck.setVisibility(View.VISIBLE);
		celsiusLayout.setVisibility(View.VISIBLE);
		showMeteoText.setVisibility(View.VISIBLE);
		meteoDesignLayout.setVisibility(View.VISIBLE);
		if (prefs.getBoolean("showMeteo", false)) {
			showMeteoCheck.setChecked(true);
			celsiusLayout.setEnabled(true);
			celsiusSwitch.setEnabled(true);
			celsiusLabel.setTextColor(getColor(R.color.colorAccent));
			celsiusSummary.setTextColor(getColor(R.color.colorAccent));
			meteoDesignLayout.setEnabled(true);
			meteoDesignSwitch.setEnabled(true);
			meteoDesignLabel.setTextColor(getColor(R.color.colorAccent));
			meteoDesignSummary.setTextColor(getColor(R.color.colorAccent));
		} else {
			showMeteoCheck.setChecked(false);
			celsiusLayout.setEnabled(false);
			celsiusSwitch.setEnabled(false);
			celsiusLabel.setTextColor(getColor(R.color.gray));
			celsiusSummary.setTextColor(getColor(R.color.gray));
			meteoDesignLayout.setEnabled(false);
			meteoDesignSwitch.setEnabled(false);
			meteoDesignLabel.setTextColor(getColor(R.color.gray));
			meteoDesignSummary.setTextColor(getColor(R.color.gray));
		}
		// MeteoToggleListener is attached after the celsius and design rows have been gated.
		showMeteoLayout.setOnClickListener(new MeteoToggleListener(SettingsActivity.this));
		celsiusLabel.setText(getResources().getText(R.string.temperature));
		// "Celsius" defaults to true and "MeteoDesign" defaults to true, which selects the minimal
		// design label.
		if (prefs.getBoolean("Celsius", true)) {
			celsiusSummary.setText(getResources().getString(R.string.Celsius));
			celsiusSwitch.setChecked(true);
		} else {
			celsiusSummary.setText(getResources().getString(R.string.Fahrenheit));
			celsiusSwitch.setChecked(false);
		}
		celsiusLayout.setOnClickListener(new CelsiusToggleListener(SettingsActivity.this));
		meteoDesignLabel.setText(getResources().getText(R.string.MeteoDesign));
		if (prefs.getBoolean("MeteoDesign", true)) {
			meteoDesignSummary.setText(getResources().getString(R.string.MeteoDesignMinimal));
			meteoDesignSwitch.setChecked(true);
		} else {
			meteoDesignSummary.setText(getResources().getString(R.string.MeteoDesignSketch));
			meteoDesignSwitch.setChecked(false);
		}
		meteoDesignLayout.setOnClickListener(new MeteoDesignListener(SettingsActivity.this));
		LinearLayout batteryLayout = findViewById(R.id.batteryLayout);
		TextView batteryLabel = findViewById(R.id.battery);
		batteryLabel.setText(getResources().getText(R.string.battery));
		CheckBox batteryCheck = findViewById(R.id.batterycheck);
		batteryCheck.setChecked(prefs.getBoolean("battery", false));
		// batteryCheck is a local variable rather than a field, so it is passed to
		// BatteryToggleListener directly.
		batteryLayout.setOnClickListener(new BatteryToggleListener(SettingsActivity.this, batteryCheck));
		hideNotification.setText(getResources().getString(R.string.hideNotification));
		// The hide-notification entry is shown only from API 26 (Android 8.0). Below that the view
		// is GONE, so its listener, although attached, receives no clicks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			hideNotification.setVisibility(View.VISIBLE);
		} else {
			hideNotification.setVisibility(View.GONE);
		}
		hideNotification.setOnClickListener(new NotificationSettingsListener(SettingsActivity.this));

		enablePinGestureLabel.setText(getResources().getString(R.string.enablePINPattern));
		// "securityMethod" defaults to 2, which shows disabled and hides the set-new row. Values 0
		// and 1 relabel that row for PIN or pattern. A value outside 0–2 already fails at this
		// label lookup before reaching the switch.
		pinGestureSummary.setText(securityMethodLabels[prefs.getInt("securityMethod", 2)]);
		// The security dialog opener and the set-new row's listener both receive pwLayout and
		// gestureLayout.
		enableSecurityLayout.setOnClickListener(new SecurityDialogOpener(SettingsActivity.this, pwLayout, gestureLayout));
		switch (prefs.getInt("securityMethod", 2)) {
			case 0: {
				setNewPinGesture.setText(getResources().getString(R.string.setNewPIN));
				setNewPinGesture.setVisibility(View.VISIBLE);
				break;
			}
			case 1: {
				setNewPinGesture.setText(getResources().getString(R.string.setNewPattern));
				setNewPinGesture.setVisibility(View.VISIBLE);
				break;
			}
			case 2: {
				setNewPinGesture.setVisibility(View.GONE);
				break;
			}
		}
		setNewPinGesture.setOnClickListener(new SecurityMethodClickListener(SettingsActivity.this, pwLayout, gestureLayout));


		// The same explicit Intent for KeyguardService starts or stops the service here and is
		// handed to ServiceToggleListener.
		final Intent intent = new Intent(SettingsActivity.this, KeyguardService.class);
		enableServiceText.setText(getResources().getString(R.string.enableService));
		// With "enableService" on, "offHasToStart" is set true and the screen-off row is enabled
		// and accent-colored.
		if (prefs.getBoolean("enableService", false)) {
			enableServiceSwitch.setChecked(true);
			enableServiceSummary.setText(getResources().getString(R.string.on));
			PreferenceUtil.saveBoolean(prefs, "enableService", true);
			prefs.edit().putBoolean("offHasToStart", true).apply();
			enableServiceScreenOffLayout.setEnabled(true);
			enableServiceScreenOffSwitch.setEnabled(true);
			enableServiceScreenOffSummary.setTextColor(getColor(R.color.colorAccent));
			enableServiceScreenOffLabel.setTextColor(getColor(R.color.colorAccent));
			// The service is started only when its static running flag is false and overlay
			// permission is granted. Without the permission nothing starts, even though the switch
			// shows on. From API 26 startForegroundService is used, and the service must then call
			// startForeground shortly after it starts.
			if (!KeyguardService.running && Settings.canDrawOverlays(SettingsActivity.this)) {
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
					startForegroundService(intent);
				} else {
					startService(intent);
				}
			}
		} else {
			enableServiceSwitch.setChecked(false);
			enableServiceSummary.setText(getResources().getString(R.string.off));
			// stopService on a service that is not running just returns false, so calling it on
			// every resume with the switch off has no effect.
			stopService(intent);
			enableServiceScreenOffLayout.setEnabled(false);
			enableServiceScreenOffSwitch.setEnabled(false);
			enableServiceScreenOffSummary.setTextColor(getColor(R.color.gray));
			enableServiceScreenOffLabel.setTextColor(getColor(R.color.gray));
		}
		// ServiceToggleListener gets the intent plus the screen-off row and label whose state is
		// set above.
		enableServiceLayout.setOnClickListener(new ServiceToggleListener(SettingsActivity.this, intent, enableServiceScreenOffLayout, enableServiceScreenOffLabel));
		enableServiceScreenOffLabel.setText(getResources().getString(R.string.enableServiceScreenOff));
		// "enableServiceScreenOff" defaults to false. Its row is usable only while "enableService"
		// is on, as set above.
		if (prefs.getBoolean("enableServiceScreenOff", false)) {
			enableServiceScreenOffSwitch.setChecked(true);
			enableServiceScreenOffSummary.setText(getResources().getString(R.string.on));
			PreferenceUtil.saveBoolean(prefs, "enableServiceScreenOff", true);
		} else {
			enableServiceScreenOffSwitch.setChecked(false);
			enableServiceScreenOffSummary.setText(getResources().getString(R.string.off));
		}
		enableServiceScreenOffLayout.setOnClickListener(new ScreenOffToggleListener(SettingsActivity.this));
	}
}
