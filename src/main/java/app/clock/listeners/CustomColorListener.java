package app.clock.listeners;

import com.pelteria.app.hugelockscreenclock.SettingsActivity;

/**
 * Stores the picked foreground color; b has no effect.
 */
public class CustomColorListener implements d.a.g.a_2 {
    public final SettingsActivity activity;

    @Override
    public void b(d.a.g dialog) {
    }

    public CustomColorListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(d.a.g dialog, int selectedColor) {
        // Saved under "customColor" as a plain int.
        PrefWriter.putInt2(this.activity.prefs, "customColor", selectedColor);
    }
}
