package app.clock.listeners;

import com.pelteria.app.hugelockscreenclock.SettingsActivity;

/**
 * Stores the picked background color; b has no effect.
 */
public class CustomColorBackListener implements d.a.g.a_2 {
    public final SettingsActivity activity;

    @Override
    public void b(d.a.g dialog) {
    }

    public CustomColorBackListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(d.a.g dialog, int selectedColor) {
        // Saved under "customColorBack" as a plain int.
        PrefWriter.putInt2(this.activity.prefs, "customColorBack", selectedColor);
    }
}
