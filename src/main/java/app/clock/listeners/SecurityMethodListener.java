/*
 * Applies the lock method picked in the dialog's radio group. PIN or pattern relabels and shows
 * the set-new button, closes the dialog and hands the given layout and summary view to pinLock or
 * gestureSetup. The disabled choice stores 2 under "securityMethod" and hides that button. Every
 * path ends by setting the summary from securityMethodLabels at the stored method's index.
 */
package app.clock.listeners;

import androidx.appcompat.app.AppCompatDialog;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.pelteria.app.hugelockscreenclock.R;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

public final class SecurityMethodListener implements RadioGroup.OnCheckedChangeListener {
    public final AppCompatDialog dialog;
    public final RelativeLayout gestureLayout;
    public final RelativeLayout pinLayout;
    public final SettingsActivity settingsActivity;

    public SecurityMethodListener(SettingsActivity settingsActivity, AppCompatDialog dialog, RelativeLayout pinLayout, RelativeLayout gestureLayout) {
        this.settingsActivity = settingsActivity;
        this.dialog = dialog;
        this.pinLayout = pinLayout;
        this.gestureLayout = gestureLayout;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The PIN and pattern branches store no method themselves; saving it is left to pinLock
        // and gestureSetup.
        if (checkedId == R.id.method_PIN) {
            settingsActivity.setNewPinGesture.setText(settingsActivity.getResources().getString(R.string.setNewPIN));
            settingsActivity.setNewPinGesture.setVisibility(View.VISIBLE);
            // This label is provisional; the last line of the method overwrites it from whatever
            // method is stored at that moment.
            settingsActivity.pinGestureSummary.setText(SettingsActivity.securityMethodLabels[2]);
            // The chooser dialog is dismissed before setup starts, so the setup UI is not shown
            // beneath it.
            this.dialog.dismiss();
            settingsActivity.pinLock.show(settingsActivity, this.pinLayout, settingsActivity.pinGestureSummary);
        } else if (checkedId == R.id.method_gesture) {
            settingsActivity.setNewPinGesture.setText(settingsActivity.getResources().getString(R.string.setNewPattern));
            settingsActivity.setNewPinGesture.setVisibility(View.VISIBLE);
            settingsActivity.pinGestureSummary.setText(SettingsActivity.securityMethodLabels[2]);
            this.dialog.dismiss();
            settingsActivity.gestureSetup.setupGesture(settingsActivity, this.gestureLayout, settingsActivity.pinGestureSummary);
        } else if (checkedId == R.id.method_disabled) {
            // 2 is the disabled method and also the default read below, so a missing key counts as
            // disabled.
            PrefWriter.saveInt(settingsActivity.prefs, "securityMethod", 2);
            settingsActivity.setNewPinGesture.setVisibility(View.GONE);
        }
        // The index comes from prefs, so securityMethodLabels needs an entry for every stored
        // method, at least indexes 0 to 2.
        settingsActivity.pinGestureSummary.setText(SettingsActivity.securityMethodLabels[settingsActivity.prefs.getInt("securityMethod", 2)]);
    }
}
