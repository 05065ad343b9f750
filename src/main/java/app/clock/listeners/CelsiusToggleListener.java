/*
 * Click handler that switches the temperature unit by inverting the "Celsius" preference. It then
 * writes the new unit's name into celsiusSummary and sets celsiusSwitch from the same saved value.
 */
package app.clock.listeners;

import android.view.View;
import android.widget.TextView;

import com.pelteria.app.hugelockscreenclock.R;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

public final class CelsiusToggleListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public CelsiusToggleListener(SettingsActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity a = this.activity;
        TextView textView;
        int resId;
        // A missing key reads as Celsius, so the first click with nothing stored selects
        // Fahrenheit.
        boolean bool = a.prefs.getBoolean("Celsius", true);
        if (bool) {
            PreferenceUtil.saveBoolean(a.prefs, "Celsius", false);
            textView = a.celsiusSummary;
            resId = R.string.Fahrenheit;
        } else {
            PreferenceUtil.saveBoolean(a.prefs, "Celsius", true);
            textView = a.celsiusSummary;
            resId = R.string.Celsius;
        }
        // The string is resolved after the branch, so it always names the unit that was just
        // saved.
        String str = a.getResources().getString(resId);
        textView.setText(str);
        // !bool is the value just saved, so celsiusSwitch is checked exactly when Celsius is selected.
        a.celsiusSwitch.setChecked(!bool);
    }
}
