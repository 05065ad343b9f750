/*
 * Handles a click on the clock colour setting by building the colour radio dialog with the stored
 * choice checked and setting OK to close it. Its static showChoices is the shared builder that the
 * alarm, font and language openers also call, so every settings choice dialog gets the same theme
 * and touch-outside behaviour.
 */
package app.clock.listeners;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDialog;

import com.pelteria.app.hugelockscreenclock.R;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

/**
 * Opens the clock colour dialog with the stored "color" checked; ColorChoiceListener saves the choice.
 */
public final class ColorDialogOpener implements View.OnClickListener {
    public final SettingsActivity activity;

    public ColorDialogOpener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The stored "color" value indexes this array. The default 5 checks R.id.white and 7
        // checks R.id.customColor; any value outside 0..7 would throw.
        int[] ids = {R.id.red, R.id.green, R.id.yellow, R.id.blue, R.id.fuchsia, R.id.white, R.id.lightBlue, R.id.customColor};
        AppCompatDialog dialog = showChoices(activity, R.layout.dialog_colors, R.id.colorRadioGroup, ids[activity.prefs.getInt("color", 5)], new ColorChoiceListener(activity));
        View okButton = dialog.findViewById(R.id.okDialog);
        okButton.setOnClickListener(new DismissDialogListener(dialog));
    }

    /**
     * Shows one of the settings' choice dialogs with the stored choice checked before the listener
     * is attached, so opening the dialog writes nothing. A tap outside closes it.
     */
    static AppCompatDialog showChoices(SettingsActivity activity, int layout, int groupId, int checkedId, RadioGroup.OnCheckedChangeListener listener) {
        AppCompatDialog dialog = new AppCompatDialog(activity, R.style.PreferencesTheme);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        // findViewById finds views only after setContentView has run, so the layout has to be set
        // before the lookups.
        RadioButton checked = dialog.findViewById(checkedId);
        checked.setChecked(true);
        RadioGroup group = dialog.findViewById(groupId);
        group.setOnCheckedChangeListener(listener);
        dialog.show();
        // The dialog is returned so the caller can find its OK button and attach its own handler.
        return dialog;
    }
}
