/*
 * Opens the background color dialog on click. Its two radio buttons start checked according to the
 * "colorBack" preference, and each has its own listener: CustomColorBackListener for the custom
 * choice and ColorBackResetListener for black. The OK button gets a DismissDialogListener2 holding
 * the dialog.
 */
package app.clock.listeners;

import androidx.appcompat.app.AppCompatDialog;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.pelteria.app.hugelockscreenclock.R;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

import java.util.Objects;

public final class ColorBackClickListener implements View.OnClickListener {
    public final SettingsActivity settingsActivity;

    public @Override void onClick(View v) {
        final SettingsActivity settingsActivity = this.settingsActivity;
        final AppCompatDialog colorBackDialog = new AppCompatDialog(settingsActivity, R.style.PreferencesTheme);
        // A touch outside the dialog closes it, as the OK button does.
        colorBackDialog.setCanceledOnTouchOutside(true);
        colorBackDialog.setContentView(R.layout.dialog_colors_background);
        final RadioButton customColorBack = (RadioButton) colorBackDialog.findViewById(R.id.customColorBack);
        final RadioButton blackColor = (RadioButton) colorBackDialog.findViewById(R.id.blackColor);
        // A value of 0, which is also the default, checks black, and 1 checks custom. Any other
        // value leaves both buttons unchecked.
        switch (settingsActivity.prefs.getInt("colorBack", 0)) {
            case 0: {
                blackColor.setChecked(true);
                break;
            }
            case 1: {
                customColorBack.setChecked(true);
            }
        }
        customColorBack.setOnClickListener(new CustomColorBackListener(settingsActivity));
        blackColor.setOnClickListener(new ColorBackResetListener(settingsActivity));
        final Button buttonOk = (Button) colorBackDialog.findViewById(R.id.okDialog);
        // Throws NullPointerException here, before any listener is set, if the layout has no
        // okDialog view.
        Objects.requireNonNull(buttonOk);
        buttonOk.setOnClickListener(new DismissDialogListener2(colorBackDialog));
        colorBackDialog.show();
    }

    public ColorBackClickListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }
}
