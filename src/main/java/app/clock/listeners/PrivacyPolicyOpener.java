/*
 * Click handler on the settings screen. It opens the fixed privacy policy address with an
 * ACTION_VIEW intent started from the activity.
 */
package app.clock.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelteria.app.hugelockscreenclock.SettingsActivity;

/**
 * Opens the privacy policy page in whatever app handles ACTION_VIEW; the cookie page has
 * PrivacyPolicyClickListener.
 */
public final class PrivacyPolicyOpener implements View.OnClickListener {
    public final SettingsActivity activity;

    public PrivacyPolicyOpener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The intent names no target component, so the system chooses which app shows the https
        // address.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.iubenda.com/privacy-policy/POLICY_ID"));
        activity.startActivity(intent);
    }
}
