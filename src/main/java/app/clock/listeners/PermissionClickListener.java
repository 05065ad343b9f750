/*
 * When tapped, starts PermissionActivity from the settings activity through an explicit intent. A
 * null activity makes requireNonNull throw before the intent is built.
 */
package app.clock.listeners;

import android.content.Intent;
import android.view.View;

import com.pelteria.app.hugelockscreenclock.PermissionActivity;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

import java.util.Objects;

public final class PermissionClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(activity);
        activity.startActivity(new Intent(activity, PermissionActivity.class));
    }

    public PermissionClickListener(SettingsActivity activity) {
        this.activity = activity;
    }
    public final SettingsActivity activity;
}
