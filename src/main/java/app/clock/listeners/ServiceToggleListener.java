/*
 * Turns the background service setting on or off on each click, driven by the stored
 * "enableService" flag (default false) rather than the switch state. Turning it off saves false,
 * updates switch and summary, stops the service named by serviceIntent and greys out the dependent
 * screen-off controls. Turning it on saves true, re-enables those controls in the accent color,
 * and starts the service only if it is not already running and overlay drawing is allowed.
 */
package app.clock.listeners;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelteria.app.hugelockscreenclock.KeyguardService;
import com.pelteria.app.hugelockscreenclock.R;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

public final class ServiceToggleListener implements View.OnClickListener {
    public final SettingsActivity settingsActivity;
    public final Intent serviceIntent;
    public final RelativeLayout serviceLayout;
    public final TextView serviceStatusText;

    public ServiceToggleListener(SettingsActivity settingsActivity2, Intent intent, RelativeLayout relativeLayout, TextView textView) {
        this.settingsActivity = settingsActivity2;
        this.serviceIntent = intent;
        this.serviceLayout = relativeLayout;
        this.serviceStatusText = textView;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity settingsActivity2 = this.settingsActivity;
        // Branching on the stored value keeps the switch, summary and prefs in step even if the
        // switch was changed elsewhere.
        if (settingsActivity2.prefs.getBoolean("enableService", false)) {
            PreferenceUtil.saveBoolean(settingsActivity2.prefs, "enableService", false);
            settingsActivity2.enableServiceSwitch.setChecked(false);
            settingsActivity2.enableServiceSummary.setText(settingsActivity2.getResources().getString(R.string.off));
            settingsActivity2.stopService(this.serviceIntent);
            // The screen-off switch is only disabled here; its checked state and stored value stay
            // as they were.
            this.serviceLayout.setEnabled(false);
            settingsActivity2.enableServiceScreenOffSwitch.setEnabled(false);
            settingsActivity2.enableServiceScreenOffSummary.setTextColor(settingsActivity2.getColor(R.color.gray));
            this.serviceStatusText.setTextColor(settingsActivity2.getColor(R.color.gray));
        } else {
            // The flag is saved as on even when the service cannot be started below, for example
            // when overlay permission is missing.
            PreferenceUtil.saveBoolean(settingsActivity2.prefs, "enableService", true);
            settingsActivity2.enableServiceSwitch.setChecked(true);
            settingsActivity2.enableServiceSummary.setText(settingsActivity2.getResources().getString(R.string.on));
            this.serviceLayout.setEnabled(true);
            settingsActivity2.enableServiceScreenOffSwitch.setEnabled(true);
            settingsActivity2.enableServiceScreenOffSummary.setTextColor(settingsActivity2.getColor(R.color.colorAccent));
            this.serviceStatusText.setTextColor(settingsActivity2.getColor(R.color.colorAccent));
            // Start the service only when it is not running yet and the overlay permission is granted
            if (!KeyguardService.running && Settings.canDrawOverlays(settingsActivity2)) {
                System.out.println("era null e si hanno le autorizzazioni");
                // From API 26 a service started this way must call startForeground soon after
                // starting, or the system stops it. Older versions use a plain startService.
                if (Build.VERSION.SDK_INT >= 26) {
                    settingsActivity2.startForegroundService(this.serviceIntent);
                } else {
                    settingsActivity2.startService(this.serviceIntent);
                }
            }
        }
    }
}
