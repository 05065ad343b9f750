// Stand-in for Google Play services' FusedLocationProviderClient (com.google.android.gms.location): answers from the
// platform LocationManager (under Robolectric its shadow holds the device's location).
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.Collections;

public class FusedLocationProviderClient {
    private final Context context;
    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private void checkPermission() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission");
        }
    }

    /** The newest last known location of the enabled providers, null when none has one; fails without permission. */
    public Task<Location> getLastLocation() {
        try {
            checkPermission();
        } catch (SecurityException e) {
            return new Task<>(null, e);
        }
        // Takes the newest of the enabled platform providers' last fixes, where Play services
        // answers from its own fused provider.
        Location newest = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return new Task<>(newest, null);
    }

    /** Delivers the request's provider's fixes to the callback on the looper (the caller's when null), up to its number of updates. */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        checkPermission();
        // Uses one platform provider chosen by the request's priority, with no minimum distance;
        // Play services fuses GPS, network and other sources instead.
        locationManager.requestLocationUpdates(request.provider(), request.interval, 0, new LocationListener() {
            private int count;

            @Override
            public void onLocationChanged(Location location) {
                if (++count >= request.numUpdates) {
                    locationManager.removeUpdates(this);
                }
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            }
        }, looper != null ? looper : Looper.myLooper());
        return new Task<>(null, null);
    }
}
