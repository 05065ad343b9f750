/*
 * Builds and shows the GMT-offset dialog each time the bound view is clicked. An automatic switch,
 * stored as GMTAuto, decides whether the offset picker and the "apply to clock" and "apply to
 * alarm" rows are shown. The picker maps the stored offset onto indexes 0 to 24. Changing the
 * picker, the switch row or either row is handed to its own listener, and the OK button closes the
 * dialog.
 */
package app.clock.listeners;

import androidx.appcompat.app.AppCompatDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.pelteria.app.hugelockscreenclock.R;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

import java.util.Objects;
import java.util.TimeZone;

public final class GmtDialogClickListener implements View.OnClickListener {
  @Override
  public final void onClick(View view) {
    SettingsActivity activity = this.activity;
    // A missing activity fails here with a NullPointerException, before any dialog is built.
    Objects.requireNonNull(activity);
    
    AppCompatDialog dialog = new AppCompatDialog(activity, R.style.PreferencesTheme);
    dialog.setCanceledOnTouchOutside(true);
    dialog.setContentView(R.layout.dialog_gmt);

    RelativeLayout layout = dialog.findViewById(R.id.GMTAutoLayout);
    TextView autoText = dialog.findViewById(R.id.GMTAuto);
    SwitchCompat autoSwitch = dialog.findViewById(R.id.GMTSwitch);
    NumberPicker numberPicker = dialog.findViewById(R.id.GMTPicker);
    LinearLayout toClockLayout = dialog.findViewById(R.id.toClockLayout);
    LinearLayout toAlarmLayout = dialog.findViewById(R.id.toAlarmLayout);
    CheckBox toClockCheckbox = dialog.findViewById(R.id.toClockcheck);
    CheckBox toAlarmCheckbox = dialog.findViewById(R.id.toAlarmcheck);
    TextView toClock = dialog.findViewById(R.id.toClock);
    TextView toAlarm = dialog.findViewById(R.id.toAlarm);
    
    autoText.setText(activity.getResources().getString(R.string.automatic));
    
    // The activity's timeZone is reset to GMT every time the dialog opens, whatever offset is
    // stored.
    activity.timeZone = TimeZone.getTimeZone("GMT");
    // GMTAuto defaults to true. In automatic mode the picker and both rows are hidden with
    // View.GONE (8); otherwise they are shown with View.VISIBLE (0).
    if (activity.prefs.getBoolean("GMTAuto", true)) {
      autoSwitch.setChecked(true);
      numberPicker.setEnabled(false);
      numberPicker.setVisibility(8);
      toClockLayout.setVisibility(8);
      toAlarmLayout.setVisibility(8);
    } else {
      autoSwitch.setChecked(false);
      numberPicker.setEnabled(true);
      numberPicker.setVisibility(0);
      toClockLayout.setVisibility(0);
      toAlarmLayout.setVisibility(0);
    }
    
    // Block keyboard input; the picker index 0..24 holds the stored offset shifted by 12.
    numberPicker.setDescendantFocusability(393216);
    numberPicker.setMinValue(0);
    numberPicker.setMaxValue(24);
    numberPicker.setWrapSelectorWheel(false);
    // NumberPicker needs gmtOffsets to hold at least 25 entries, one per index.
    numberPicker.setDisplayedValues(activity.gmtOffsets);
    // The stored offset is shifted by 12 to get the index, so -3 opens at index 9 and 0 at index
    // 12. Only offsets from -12 to 12 land inside the range.
    numberPicker.setValue(activity.prefs.getInt("GMT", 0) + 12);
    numberPicker.setOnValueChangedListener(new GmtPickerListener(activity));
    
    // The auto listener gets the picker, both checkboxes and both rows, so it can show or hide
    // them when the switch row is tapped.
    layout.setOnClickListener(new GmtAutoListener(activity, autoSwitch, numberPicker, toClockCheckbox, toAlarmCheckbox, toClockLayout, toAlarmLayout));
    
    toClock.setText(activity.getResources().getString(R.string.toClock));
    toAlarm.setText(activity.getResources().getString(R.string.toAlarm));
    
    // Both apply rows default to checked when nothing is stored.
    toClockCheckbox.setChecked(activity.prefs.getBoolean("GMTtoClock", true));
    toClockLayout.setOnClickListener(new GmtClockToggleListener(activity, toClockCheckbox, autoSwitch, numberPicker, toClockLayout, toAlarmLayout));
    
    toAlarmCheckbox.setChecked(activity.prefs.getBoolean("GMTtoAlarm", true));
    toAlarmLayout.setOnClickListener(new GmtAlarmToggleListener(activity, toAlarmCheckbox, autoSwitch, numberPicker, toClockLayout, toAlarmLayout));
    
    Button okButton = dialog.findViewById(R.id.okDialog);
    Objects.requireNonNull(okButton);
    okButton.setOnClickListener(new CancelDialogListener(dialog));
    dialog.show();
  }

  public GmtDialogClickListener(SettingsActivity activity) {
    this.activity = activity;
  }

  public final SettingsActivity activity;
}
