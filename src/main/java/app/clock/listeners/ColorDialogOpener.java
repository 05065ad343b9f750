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
 * Opens the clock colour dialog with the stored "color" checked; ColorChoiceListener saves the choice.
 */
public final class ColorDialogOpener implements View.OnClickListener {
    public final SettingsActivity activity;

    public ColorDialogOpener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity activity = this.activity;
        AppCompatDialog dialog = new AppCompatDialog(activity, R.style.PreferencesTheme);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_colors);
        RadioGroup group = dialog.findViewById(R.id.colorRadioGroup);
        // The stored index checks its button before the listener is attached, so opening the
        // dialog writes nothing.
        int[] ids = {R.id.red, R.id.green, R.id.yellow, R.id.blue, R.id.fuchsia, R.id.white, R.id.lightBlue, R.id.customColor};
        RadioButton checked = dialog.findViewById(ids[activity.prefs.getInt("color", 5)]);
        checked.setChecked(true);
        group.setOnCheckedChangeListener(new ColorChoiceListener(activity));
        Button okButton = dialog.findViewById(R.id.okDialog);
        Objects.requireNonNull(okButton).setOnClickListener(new DismissDialogListener(dialog));
        dialog.show();
    }
}
