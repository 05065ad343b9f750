package app.clock.listeners;

import android.view.View;
import android.widget.RelativeLayout;

import com.pelteria.app.hugelockscreenclock.SettingsActivity;

/**
 * Reopens setup for whichever security method is already stored.
 */
public final class SecurityMethodClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final RelativeLayout pinLayout;
    public final RelativeLayout gestureLayout;

    public SecurityMethodClickListener(SettingsActivity a, RelativeLayout pin, RelativeLayout gesture) {
        this.activity = a;
        this.pinLayout = pin;
        this.gestureLayout = gesture;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity a = this.activity;
        RelativeLayout pin = this.pinLayout;
        RelativeLayout gesture = this.gestureLayout;
        // 0 goes to the PIN pad with the PIN layout, and 1 goes to the pattern setup with the
        // gesture layout. 2, the default, and any other value do nothing.
        if (a.prefs.getInt("securityMethod", 2) == 0) {
            a.pinLock.show(
                    a,
                    pin,
                    a.pinGestureSummary
            );
        } else if (a.prefs.getInt("securityMethod", 2) == 1) {
            a.gestureSetup.setupGesture(a, gesture, a.pinGestureSummary);
        }
    }
}
