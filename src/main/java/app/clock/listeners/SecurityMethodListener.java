package app.clock.listeners;

import androidx.appcompat.app.AppCompatDialog;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.pelteria.app.hugelockscreenclock.R;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

/**
 * Handles the security-method choice. PIN and gesture close the dialog and start their setup.
 * Disabled saves 2 directly.
 */
public final class SecurityMethodListener implements RadioGroup.OnCheckedChangeListener {
    public final AppCompatDialog dialog;
    public final RelativeLayout gestureLayout;
    public final RelativeLayout pinLayout;
    public final SettingsActivity settingsActivity;

    public SecurityMethodListener(SettingsActivity settingsActivity2, AppCompatDialog dialog2, RelativeLayout relativeLayout, RelativeLayout relativeLayout2) {
        this.settingsActivity = settingsActivity2;
        this.dialog = dialog2;
        this.pinLayout = relativeLayout;
        this.gestureLayout = relativeLayout2;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        SettingsActivity settingsActivity2 = this.settingsActivity;
        // Neither the PIN branch nor the gesture branch writes "securityMethod" here.
        if (i == R.id.method_PIN) {
            settingsActivity2.setNewPinGesture.setText(settingsActivity2.getResources().getString(R.string.setNewPIN));
            settingsActivity2.setNewPinGesture.setVisibility(0);
            settingsActivity2.pinGestureSummary.setText(SettingsActivity.securityMethodLabels[2]);
            this.dialog.dismiss();
            settingsActivity2.pinLock.show(settingsActivity2, this.pinLayout, settingsActivity2.pinGestureSummary);
        } else if (i == R.id.method_gesture) {
            settingsActivity2.setNewPinGesture.setText(settingsActivity2.getResources().getString(R.string.setNewPattern));
            settingsActivity2.setNewPinGesture.setVisibility(0);
            settingsActivity2.pinGestureSummary.setText(SettingsActivity.securityMethodLabels[2]);
            this.dialog.dismiss();
            settingsActivity2.gestureSetup.setupGesture(settingsActivity2, this.gestureLayout, settingsActivity2.pinGestureSummary);
        } else if (i == R.id.method_disabled) {
            PrefWriter.saveInt(settingsActivity2.prefs, "securityMethod", 2);
            // The hint is hidden (GONE) because there is nothing to set up.
            settingsActivity2.setNewPinGesture.setVisibility(8);
        }
        // Runs for every choice and overwrites the label set above with the saved method. 2 is
        // both the default and the disabled value.
        settingsActivity2.pinGestureSummary.setText(SettingsActivity.securityMethodLabels[settingsActivity2.prefs.getInt("securityMethod", 2)]);
    }
}
