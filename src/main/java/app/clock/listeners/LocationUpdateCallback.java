/*
 * Location callback for the main screen. On each batch it takes the first location, but only when
 * the list is not empty.
 */
package app.clock.listeners;

import android.location.Location;

import com.pelteria.app.hugelockscreenclock.MainActivity;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.util.List;

/**
 * The constructor ignores the activity, and no reference to it is kept.
 */
public class LocationUpdateCallback extends LocationCallback {
    public LocationUpdateCallback(MainActivity mainActivity) {
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        List<Location> list = locationResult.getLocations();
        // An empty result list is ignored; get(0) would throw on it.
        if (list.size() != 0) {
            Location location = list.get(0);
        }
    }
}
