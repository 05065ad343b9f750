/*
 * When tapped, opens the system screen for setting a new device password through the
 * SET_NEW_PASSWORD intent action. A null activity makes requireNonNull throw first.
 */
package app.clock.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelteria.app.hugelockscreenclock.SettingsActivity;

import java.util.Objects;

public final class PasswordClickListener implements View.OnClickListener {
  @Override
  public final void onClick(View view) {
    Activity activity = this.activity;
    Objects.requireNonNull(activity);
    activity.startActivity(new Intent("android.app.action.SET_NEW_PASSWORD"));
  }
  public PasswordClickListener(SettingsActivity activity) {
    this.activity = activity;
  }
  public final SettingsActivity activity;
}
