package app.clock.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDialog;

import com.pelteria.app.hugelockscreenclock.R;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

import java.util.Objects;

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
        SettingsActivity activity = this.activity;
        AppCompatDialog dialog = new AppCompatDialog(activity, R.style.PreferencesTheme);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_language);
        RadioGroup group = dialog.findViewById(R.id.languageRadioGroup);
        // The stored index checks its button before the listener is attached, so opening the
        // dialog writes nothing.
        int[] ids = {R.id.def, R.id.eng, R.id.ger, R.id.esp, R.id.fra, R.id.ita, R.id.por, R.id.rus, R.id.tur};
        RadioButton checked = dialog.findViewById(ids[activity.prefs.getInt("language", 0)]);
        checked.setChecked(true);
        group.setOnCheckedChangeListener(new LanguageRadioListener(activity));
        Button okButton = dialog.findViewById(R.id.okDialog);
        Objects.requireNonNull(okButton).setOnClickListener(new LanguageChangeListener(activity, dialog));
        dialog.show();
    }
}
