/*
 * On click, opens the system battery optimization settings screen. The package URI is built only
 * for the line printed to standard output. The intent itself carries no data.
 */
package app.clock.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelteria.app.hugelockscreenclock.PermissionActivity;

public final class BatteryOptimizationListener implements View.OnClickListener {
    public final PermissionActivity permissionActivity;

    public @Override void onClick(View v) {
        final Intent intent = new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
        System.out.println("getPackageName() ".concat(String.valueOf(Uri.parse("package:" + permissionActivity.getPackageName()))));
        permissionActivity.startActivity(intent);
    }

    public BatteryOptimizationListener(PermissionActivity permissionActivity) {
        this.permissionActivity = permissionActivity;
    }
}
