/*
 * Colour-picker callback that writes the confirmed colour through PrefWriter under the
 * "customColor" preference as an int.
 */
package app.clock.listeners;

import yuku.ambilwarna.AmbilWarnaDialog;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

/**
 * Stores the picked foreground color; onCancel has no effect.
 */
public class CustomColorListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
    public final SettingsActivity activity;

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {
    }

    public CustomColorListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk(AmbilWarnaDialog dialog, int selectedColor) {
        // selectedColor is the int colour returned by the picker and is stored without conversion.
        PrefWriter.saveInt(this.activity.prefs, "customColor", selectedColor);
    }
}
