/*
 * When tapped, opens the app's privacy policy page through an ACTION_VIEW intent for its web
 * address, so any app that handles such links can show it.
 */
package app.clock.listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelteria.app.hugelockscreenclock.SettingsActivity;

import java.util.Objects;

public final class PrivacyPolicyClickListener implements View.OnClickListener {
  @Override
  public final void onClick(View view) {
    Activity activity = this.activity;
    Objects.requireNonNull(activity);
    Intent intent = new Intent("android.intent.action.VIEW");
    intent.setData(Uri.parse("https://www.iubenda.com/privacy-policy/POLICY_ID/cookie-policy"));
    // If no installed app handles the VIEW intent, startActivity throws ActivityNotFoundException,
    // and this method does not catch it.
    activity.startActivity(intent);
  }
  public PrivacyPolicyClickListener(SettingsActivity activity) {
    this.activity = activity;
  }
  public final SettingsActivity activity;
}
