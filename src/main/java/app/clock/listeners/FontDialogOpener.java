/*
 * Handles a click on the font setting. It opens the font radio dialog through
 * ColorDialogOpener.showChoices with the stored font checked, and OK closes the dialog.
 */
package app.clock.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.pelteria.app.hugelockscreenclock.R;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

/**
 * Opens the font dialog with the stored "font" checked; FontRadioListener saves the choice.
 */
public final class FontDialogOpener implements View.OnClickListener {
    public final SettingsActivity activity;

    public FontDialogOpener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The stored "font" value indexes this array, so its default 5 checks R.id.font_android; a
        // value outside 0..8 would throw.
        int[] ids = {R.id.font_default, R.id.font_web, R.id.font_thick, R.id.font_old, R.id.font_ubuntu, R.id.font_android, R.id.font_B612Mono, R.id.font_CourierPrime, R.id.font_segments};
        AppCompatDialog dialog = ColorDialogOpener.showChoices(activity, R.layout.dialog_font, R.id.fontRadioGroup, ids[activity.prefs.getInt("font", 5)], new FontRadioListener(activity));
        View okButton = dialog.findViewById(R.id.okDialog);
        okButton.setOnClickListener(new DismissDialogListener(dialog));
    }
}
