/*
 * Toggles the "enableServiceScreenOff" preference from a settings row and keeps its switch and
 * on/off summary in step. Turning the setting off just saves false and updates the row. Turning it
 * on first shows a warning dialog unless "AlertDialog" is true, then saves true and updates the
 * row whatever is done in the dialog. In the dialog, the checkbox writes "AlertDialog" through
 * AlertDialogCheckListener, the underlined text goes to PasswordClickListener, and OK dismisses
 * it.
 */
package app.clock.listeners;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelteria.app.hugelockscreenclock.R;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

import java.util.Objects;

public final class ScreenOffToggleListener implements View.OnClickListener {
    public final SettingsActivity settingsActivity;

    public @Override void onClick(View v) {
        SharedPreferences prefs = settingsActivity.prefs;
        // The default is false, so on first use a click turns the setting on.
        if (prefs.getBoolean("enableServiceScreenOff", false)) {
            PreferenceUtil.saveBoolean(prefs, "enableServiceScreenOff", false);
            settingsActivity.enableServiceScreenOffSwitch.setChecked(false);
            settingsActivity.enableServiceScreenOffSummary.setText(settingsActivity.getResources().getString(R.string.off));
        } else {
            // Dialog.show() does not wait for the user, so the setting below is saved as on while
            // the warning is still showing.
            if (!prefs.getBoolean("AlertDialog", false)) {
                final Dialog alertDialog = new Dialog(settingsActivity, R.style.PreferencesTheme);
                alertDialog.setContentView(R.layout.dialog_alert);
                TextView alertTitle = alertDialog.findViewById(R.id.titleAlertDialog);
                TextView alertMessage = alertDialog.findViewById(R.id.messageAlertDialog);
                final CheckBox alertCheckBox = alertDialog.findViewById(R.id.alertCheckBox);
                final TextView defaultLock = alertDialog.findViewById(R.id.goToDefaultLockscreen);
                alertTitle.setText(settingsActivity.getResources().getString(android.R.string.dialog_alert_title));
                alertMessage.setText(settingsActivity.getResources().getString(R.string.messageScreenOff));
                alertCheckBox.setText(settingsActivity.getResources().getString(R.string.notShowAgain));
                alertCheckBox.setOnCheckedChangeListener(new AlertDialogCheckListener(settingsActivity));
                defaultLock.setText(settingsActivity.getResources().getString(R.string.remove_default));
                // ORs in 8, Paint.UNDERLINE_TEXT_FLAG, which underlines the text and keeps the
                // existing paint flags.
                defaultLock.setPaintFlags(defaultLock.getPaintFlags() | 8);
                defaultLock.setOnClickListener(new PasswordClickListener(settingsActivity));
                final Button dialogButton = alertDialog.findViewById(R.id.okDialog);
                // Throws NullPointerException here, before any listener is attached, if the layout
                // has no okDialog view.
                Objects.requireNonNull(dialogButton);
                dialogButton.setOnClickListener(new DismissDialogListener2(alertDialog));
                alertDialog.show();
            }

            PreferenceUtil.saveBoolean(prefs, "enableServiceScreenOff", true);
            settingsActivity.enableServiceScreenOffSwitch.setChecked(true);
            settingsActivity.enableServiceScreenOffSummary.setText(settingsActivity.getResources().getString(R.string.on));
        }
    }

    public ScreenOffToggleListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }
}
