/*
 * On click, starts MainActivity from the permission screen with an explicit intent. This listener
 * does not finish PermissionActivity itself.
 */
package app.clock.listeners;

import android.content.Intent;
import android.view.View;

import com.pelteria.app.hugelockscreenclock.MainActivity;
import com.pelteria.app.hugelockscreenclock.PermissionActivity;

public final class PermissionContinueListener implements View.OnClickListener {
    public final PermissionActivity permissionActivity;

    public @Override void onClick(View v) {
        Intent intent = new Intent(permissionActivity, MainActivity.class);
        permissionActivity.startActivity(intent);
    }

    public PermissionContinueListener(PermissionActivity permissionActivity) {
        this.permissionActivity = permissionActivity;
    }
}
