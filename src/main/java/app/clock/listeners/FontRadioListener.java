/*
 * Stores the font chosen in a radio group as an index from 0 to 8 and resets that font's fixFont
 * scale to 1.0. It then shows the chosen font's name in the settings summary.
 */
package app.clock.listeners;

import android.content.SharedPreferences;
import android.widget.RadioGroup;

import com.pelteria.app.hugelockscreenclock.R;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

public final class FontRadioListener implements RadioGroup.OnCheckedChangeListener {
  @Override
  public final void onCheckedChanged(RadioGroup group, int checkedid) {
    SettingsActivity activity = this.activity;
    SharedPreferences.Editor editor;
    
    // Each branch writes the font index and then, through a separate editor, resets only the
    // matching fixFont key to 1.0. This drops any earlier shrinking of that font, while the scales
    // of the other fonts stay as they were.
    if (checkedid == R.id.font_default) {
      PrefWriter.saveInt(activity.prefs, "font", 0);
      editor = activity.prefs.edit();
      // Resetting to 1.0 lets FontShrinkRunnable start shrinking again from full size if the new
      // font still wraps.
      editor.putFloat("fixFont0", 1.0F).apply();
    } else if (checkedid == R.id.font_web) {
      PrefWriter.saveInt(activity.prefs, "font", 1);
      editor = activity.prefs.edit();
      editor.putFloat("fixFont1", 1.0F).apply();
    } else if (checkedid == R.id.font_thick) {
      PrefWriter.saveInt(activity.prefs, "font", 2);
      editor = activity.prefs.edit();
      editor.putFloat("fixFont2", 1.0F).apply();
    } else if (checkedid == R.id.font_old) {
      PrefWriter.saveInt(activity.prefs, "font", 3);
      editor = activity.prefs.edit();
      editor.putFloat("fixFont3", 1.0F).apply();
    } else if (checkedid == R.id.font_ubuntu) {
      PrefWriter.saveInt(activity.prefs, "font", 4);
      editor = activity.prefs.edit();
      editor.putFloat("fixFont4", 1.0F).apply();
    } else if (checkedid == R.id.font_android) {
      PrefWriter.saveInt(activity.prefs, "font", 5);
      editor = activity.prefs.edit();
      editor.putFloat("fixFont5", 1.0F).apply();
    } else if (checkedid == R.id.font_B612Mono) {
      PrefWriter.saveInt(activity.prefs, "font", 6);
      editor = activity.prefs.edit();
      editor.putFloat("fixFont6", 1.0F).apply();
    } else if (checkedid == R.id.font_CourierPrime) {
      PrefWriter.saveInt(activity.prefs, "font", 7);
      editor = activity.prefs.edit();
      editor.putFloat("fixFont7", 1.0F).apply();
    } else if (checkedid == R.id.font_segments) {
      PrefWriter.saveInt(activity.prefs, "font", 8);
      editor = activity.prefs.edit();
      editor.putFloat("fixFont8", 1.0F).apply();
    }
    
    // The stored index selects from fontLabels, and an unset font reads as 5, the same default
    // FontShrinkRunnable uses. An unknown id writes nothing, so the label keeps the previous font.
    activity.fontSummary.setText(SettingsActivity.fontLabels[activity.prefs.getInt("font", 5)]);
  }

  public FontRadioListener(SettingsActivity activity) {
    this.activity = activity;
  }

  public final SettingsActivity activity;
}
