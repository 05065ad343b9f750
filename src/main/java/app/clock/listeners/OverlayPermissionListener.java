/*
 * On click, opens the system screen for granting this package permission to draw over other apps.
 * It uses startActivityForResult with request code 42, which comes back to the activity's
 * onActivityResult so that the return from this screen can be recognized.
 */
package app.clock.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelteria.app.hugelockscreenclock.PermissionActivity;

public final class OverlayPermissionListener implements View.OnClickListener {
    public final PermissionActivity permissionActivity;

    public @Override void onClick(View v) {
        Intent intent = (new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                Uri.parse("package:" + permissionActivity.getPackageName())));
        permissionActivity.startActivityForResult(intent, 42);
    }

    public OverlayPermissionListener(PermissionActivity permissionActivity) {
        this.permissionActivity = permissionActivity;
    }
}
