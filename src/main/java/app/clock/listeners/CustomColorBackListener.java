package app.clock.listeners;

import yuku.ambilwarna.AmbilWarnaDialog;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

/**
 * Stores the picked background color; onCancel has no effect.
 */
public class CustomColorBackListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
    public final SettingsActivity activity;

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {
    }

    public CustomColorBackListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk(AmbilWarnaDialog dialog, int selectedColor) {
        // Saved under "customColorBack" as a plain int.
        PrefWriter.putInt2(this.activity.prefs, "customColorBack", selectedColor);
    }
}
