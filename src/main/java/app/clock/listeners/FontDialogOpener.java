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
 * Opens the font dialog with the stored "font" checked; FontRadioListener saves the choice.
 */
public final class FontDialogOpener implements View.OnClickListener {
    public final SettingsActivity activity;

    public FontDialogOpener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity activity = this.activity;
        AppCompatDialog dialog = new AppCompatDialog(activity, R.style.PreferencesTheme);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_font);
        RadioGroup group = dialog.findViewById(R.id.fontRadioGroup);
        // The stored index checks its button before the listener is attached, so opening the
        // dialog writes nothing.
        int[] ids = {R.id.font_default, R.id.font_web, R.id.font_thick, R.id.font_old, R.id.font_ubuntu, R.id.font_android, R.id.font_B612Mono, R.id.font_CourierPrime, R.id.font_segments};
        RadioButton checked = dialog.findViewById(ids[activity.prefs.getInt("font", 5)]);
        checked.setChecked(true);
        group.setOnCheckedChangeListener(new FontRadioListener(activity));
        Button okButton = dialog.findViewById(R.id.okDialog);
        Objects.requireNonNull(okButton).setOnClickListener(new DismissDialogListener(dialog));
        dialog.show();
    }
}
