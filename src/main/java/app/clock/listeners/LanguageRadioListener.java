/*
 * Maps the checked radio button to a language index, stores it in preferences and refreshes the
 * language summary label.
 */
package app.clock.listeners;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.widget.RadioGroup;

import com.pelteria.app.hugelockscreenclock.R;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

/**
 * Stores the chosen language index 0..8 and refreshes the label from languageLabels, which needs
 * one entry per index.
 */
public final class LanguageRadioListener implements RadioGroup.OnCheckedChangeListener {
  @Override
  public final void onCheckedChanged(RadioGroup group, int checkedid) {
    SettingsActivity activity = this.activity;
    // The metrics and configuration are read before the branch so that both exits can pass them
    // back to updateConfiguration.
    DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
    Configuration config = activity.getResources().getConfiguration();
    SharedPreferences.Editor editor;
    
    // Each known id gives one editor with the new index. An unknown id stores nothing and falls to
    // the else branch, which still updates the configuration and shows the previous label.
    if (checkedid == R.id.def) {
      editor = activity.prefs.edit().putInt("language", 0);
    } else if (checkedid == R.id.eng) {
      editor = activity.prefs.edit().putInt("language", 1);
    } else if (checkedid == R.id.ger) {
      editor = activity.prefs.edit().putInt("language", 2);
    } else if (checkedid == R.id.esp) {
      editor = activity.prefs.edit().putInt("language", 3);
    } else if (checkedid == R.id.fra) {
      editor = activity.prefs.edit().putInt("language", 4);
    } else if (checkedid == R.id.ita) {
      editor = activity.prefs.edit().putInt("language", 5);
    } else if (checkedid == R.id.por) {
      editor = activity.prefs.edit().putInt("language", 6);
    } else if (checkedid == R.id.rus) {
      editor = activity.prefs.edit().putInt("language", 7);
    } else if (checkedid == R.id.tur) {
      editor = activity.prefs.edit().putInt("language", 8);
    } else {
      activity.getResources().updateConfiguration(config, metrics);
      activity.languageSummary.setText(SettingsActivity.languageLabels[activity.prefs.getInt("language", 0)]);
      return;
    }
    // apply writes to disk in the background but updates the in-memory values at once, so the
    // getInt below already sees the new index.
    editor.apply();
    
    activity.getResources().updateConfiguration(config, metrics);
    activity.languageSummary.setText(SettingsActivity.languageLabels[activity.prefs.getInt("language", 0)]);
  }

  public LanguageRadioListener(SettingsActivity activity) {
    this.activity = activity;
  }

  public final SettingsActivity activity;
}
