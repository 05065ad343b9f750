package app.clock.listeners;

import android.content.SharedPreferences;
import android.widget.RadioGroup;

import com.pelteria.app.hugelockscreenclock.R;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

/**
 * Stores the alarm display mode as 0, 1 or 2 from the checked radio button and refreshes the
 * summary label.
 */
public final class AlarmVisibilityListener implements RadioGroup.OnCheckedChangeListener {
  @Override
  public final void onCheckedChanged(RadioGroup group, int checkedId) {
    SharedPreferences.Editor editor;
    if (checkedId == R.id.totAlarmShown) {
      editor = activity.prefs.edit().putInt("show_alarm", 0);
      editor.apply();
    } else {
      if (checkedId == R.id.onlyIconShown) {
        editor = activity.prefs.edit().putInt("show_alarm", 1);
        editor.apply();
      } else {
        if (checkedId == R.id.noAlarmShown) {
          editor = activity.prefs.edit().putInt("show_alarm", 2);
          editor.apply();
        }
      }
    }
    // The stored mode also indexes alarmShownLabels, which needs at least three entries. An unknown id
    // writes nothing, so the label shows the previous mode.
    activity.alarmShownSummary.setText(SettingsActivity.alarmShownLabels[activity.prefs.getInt("show_alarm", 0)]);
  }

  public AlarmVisibilityListener(SettingsActivity activity) {
    this.activity = activity;
  }

  public final SettingsActivity activity;
}
