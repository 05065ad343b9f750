package app.clock.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelteria.app.hugelockscreenclock.MyOtherAppsActivity;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

import java.util.Objects;

/**
 * Opens MyOtherAppsActivity from the settings screen.
 */
public final class OtherAppsClickListener implements View.OnClickListener {
    public final SettingsActivity settingsActivity;

    public OtherAppsClickListener(SettingsActivity settingsActivity2) {
        this.settingsActivity = settingsActivity2;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity settingsActivity2 = this.settingsActivity;
        Activity activity = settingsActivity2;
        // A null activity throws NullPointerException here, before any Intent is built.
        Objects.requireNonNull(activity);
        activity.startActivity(new Intent(activity, MyOtherAppsActivity.class));
    }
}
