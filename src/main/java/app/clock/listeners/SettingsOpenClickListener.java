/*
 * When the settings button is tapped, it interrupts the shared clock thread, prepares the
 * SettingsActivity intent and turns the button 60 degrees about its centre over 300 milliseconds.
 * AnimationEndListener, attached to the rotation, receives the activity with its pending flag and
 * intent already set.
 */
package app.clock.listeners;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.pelteria.app.hugelockscreenclock.MainActivity;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

import java.util.Objects;

public final class SettingsOpenClickListener implements View.OnClickListener {
  @Override
  public final void onClick(View view) {
    Objects.requireNonNull(activity);
    
    // Interrupts the static clock thread shared through MainActivity before the settings screen is
    // prepared.
    MainActivity.clockThread.interrupt();
    activity.settingsIntent = new Intent(activity.getApplicationContext(), SettingsActivity.class);
    
    RotateAnimation rotation = new RotateAnimation(0.0F, 60.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    rotation.setDuration(300L);
    rotation.setInterpolator(new LinearInterpolator());
    
    // The flag and the intent are set before the animation starts, so both are ready for
    // AnimationEndListener.
    activity.openSettingsPending = true;
    activity.settingsButton.startAnimation(rotation);
    rotation.setAnimationListener(new AnimationEndListener(activity));
  }

  public SettingsOpenClickListener(MainActivity activity) {
    this.activity = activity;
  }

  public final MainActivity activity;
}
