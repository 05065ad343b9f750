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
            settingsActivity2.securityHintText.setText(settingsActivity2.getResources().getString(R.string.setNewPIN));
            settingsActivity2.securityHintText.setVisibility(0);
            settingsActivity2.securityMethodText.setText(SettingsActivity.SECURITY_METHOD_LABELS[2]);
            this.dialog.dismiss();
            settingsActivity2.pinSetup.setupPin(settingsActivity2, this.pinLayout, settingsActivity2.securityMethodText);
        } else if (i == R.id.method_gesture) {
            settingsActivity2.securityHintText.setText(settingsActivity2.getResources().getString(R.string.setNewPattern));
            settingsActivity2.securityHintText.setVisibility(0);
            settingsActivity2.securityMethodText.setText(SettingsActivity.SECURITY_METHOD_LABELS[2]);
            this.dialog.dismiss();
            settingsActivity2.patternSetup.setupPattern(settingsActivity2, this.gestureLayout, settingsActivity2.securityMethodText);
        } else if (i == R.id.method_disabled) {
            IntPreferenceUtil.saveInt(settingsActivity2.prefs, "securityMethod", 2);
            // The hint is hidden (GONE) because there is nothing to set up.
            settingsActivity2.securityHintText.setVisibility(8);
        }
        // Runs for every choice and overwrites the label set above with the saved method. 2 is
        // both the default and the disabled value.
        settingsActivity2.securityMethodText.setText(SettingsActivity.SECURITY_METHOD_LABELS[settingsActivity2.prefs.getInt("securityMethod", 2)]);
    }
}
