/*
 * Checks that the battery button of PermissionActivity opens the system list of battery
 * optimisation settings through Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS.
 */
package com.pelteria.app.hugelockscreenclock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    @Test
    public void batteryOpensTheOptimisationList() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        activity.findViewById(R.id.disableOptimization).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, opened.getAction());
    }
}
