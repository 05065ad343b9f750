/*
 * Maps the checked button of the color radio group to an index stored under "color" and refreshes
 * the color summary from colorLabels using that index. The custom choice also opens an
 * AmbilWarnaDialog seeded with the stored "customColor", and its result goes to
 * CustomColorListener. An id matching none of the buttons writes nothing, so the summary then
 * shows the color already stored.
 */
package app.clock.listeners;

import yuku.ambilwarna.AmbilWarnaDialog;
import android.widget.RadioGroup;

import com.pelteria.app.hugelockscreenclock.R;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

public final class ColorChoiceListener implements RadioGroup.OnCheckedChangeListener {
    public final SettingsActivity settingsActivity;

    public ColorChoiceListener(SettingsActivity settingsActivity2) {
        this.settingsActivity = settingsActivity2;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        SettingsActivity settingsActivity2 = this.settingsActivity;
        // Each index picks an entry of colorLabels below, so these numbers must stay within that
        // array and keep their order.
        if (i == R.id.red) {
            settingsActivity2.prefs.edit().putInt("color", 0).apply();
        } else if (i == R.id.green) {
            settingsActivity2.prefs.edit().putInt("color", 1).apply();
        } else if (i == R.id.yellow) {
            settingsActivity2.prefs.edit().putInt("color", 2).apply();
        } else if (i == R.id.blue) {
            settingsActivity2.prefs.edit().putInt("color", 3).apply();
        } else if (i == R.id.fuchsia) {
            settingsActivity2.prefs.edit().putInt("color", 4).apply();
        } else if (i == R.id.white) {
            settingsActivity2.prefs.edit().putInt("color", 5).apply();
        } else if (i == R.id.lightBlue) {
            settingsActivity2.prefs.edit().putInt("color", 6).apply();
        } else if (i == R.id.customColor) {
            settingsActivity2.prefs.edit().putInt("color", 7).apply();
            // Let the user pick a custom color, starting from the saved one (red by default)
            new AmbilWarnaDialog(settingsActivity2, settingsActivity2.prefs.getInt("customColor", -65536), new CustomColorListener(settingsActivity2)).show();
        }
        // The label comes from the stored index, not from the branch taken. With nothing stored
        // yet, index 5 (white) is used.
        settingsActivity2.coloreSummary.setText(SettingsActivity.colorLabels[settingsActivity2.prefs.getInt("color", 5)]);
    }
}
