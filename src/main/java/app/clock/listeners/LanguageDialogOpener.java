/*
 * Handles a click on the language setting by opening the language radio dialog through
 * ColorDialogOpener.showChoices, with the stored language checked.
 */
package app.clock.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.pelteria.app.hugelockscreenclock.R;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

/**
 * Opens the language dialog with the stored "language" checked; LanguageRadioListener saves the
 * choice and OK restarts the screen in it.
 */
public final class LanguageDialogOpener implements View.OnClickListener {
    public final SettingsActivity activity;

    public LanguageDialogOpener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The stored "language" value indexes this array, so its default 0 checks R.id.def; a
        // value outside 0..8 would throw.
        int[] ids = {R.id.def, R.id.eng, R.id.ger, R.id.esp, R.id.fra, R.id.ita, R.id.por, R.id.rus, R.id.tur};
        AppCompatDialog dialog = ColorDialogOpener.showChoices(activity, R.layout.dialog_language, R.id.languageRadioGroup, ids[activity.prefs.getInt("language", 0)], new LanguageRadioListener(activity));
        View okButton = dialog.findViewById(R.id.okDialog);
        // Unlike the other openers, OK goes to LanguageChangeListener, which receives both the
        // activity and the dialog.
        okButton.setOnClickListener(new LanguageChangeListener(activity, dialog));
    }
}
