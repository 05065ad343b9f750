/*
 * On click, closes the language dialog, sets the "lanugageChanged" preference to true, and
 * restarts the settings screen by finishing it and starting its own intent.
 */
package app.clock.listeners;

import androidx.appcompat.app.AppCompatDialog;
import android.content.Intent;
import android.view.View;

import com.pelteria.app.hugelockscreenclock.SettingsActivity;

public final class LanguageChangeListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final AppCompatDialog dialog;

    public LanguageChangeListener(final SettingsActivity activity, final AppCompatDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        final SettingsActivity activity = this.activity;
        dialog.dismiss();
        activity.prefs.edit().putBoolean("lanugageChanged", true).apply();
        // The intent is read before finish() so the same screen, with its extras, is started
        // again.
        Intent intent = activity.getIntent();
        activity.finish();
        activity.startActivity(intent);
    }
}
