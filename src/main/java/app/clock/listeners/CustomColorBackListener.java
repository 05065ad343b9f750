package app.clock.listeners;

import android.view.View;

import yuku.ambilwarna.AmbilWarnaDialog;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

/**
 * Stores the picked background color; onCancel has no effect. A click on the custom background
 * choice selects it and opens the picker, as the clock colour's custom choice does.
 */
public class CustomColorBackListener implements AmbilWarnaDialog.OnAmbilWarnaListener, View.OnClickListener {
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
        PrefWriter.saveInt(this.activity.prefs, "customColorBack", selectedColor);
    }

    @Override
    public void onClick(View view) {
        // Index 1 is the custom background; the picker starts from the saved one (black by default).
        PrefWriter.saveInt(this.activity.prefs, "colorBack", 1);
        this.activity.colorBackgroundSummary.setText(SettingsActivity.backgroundColorLabels[this.activity.prefs.getInt("colorBack", 0)]);
        new AmbilWarnaDialog(this.activity, this.activity.prefs.getInt("customColorBack", 0xFF000000), this).show();
    }
}
