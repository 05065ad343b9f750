/*
 * Starts MyOtherAppsActivity from the settings activity with an explicit intent on each click.
 */
package app.clock.listeners;

import android.content.Intent;
import android.view.View;

import com.pelteria.app.hugelockscreenclock.MyOtherAppsActivity;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

import java.util.Objects;

public final class OtherAppsClickListener implements View.OnClickListener {
    public final SettingsActivity settingsActivity;

    public OtherAppsClickListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        // requireNonNull throws NullPointerException at once if the listener was built with a null
        // activity.
        Objects.requireNonNull(settingsActivity);
        settingsActivity.startActivity(new Intent(settingsActivity, MyOtherAppsActivity.class));
    }
}
