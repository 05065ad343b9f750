// Stand-in for Google Play services' SettingsClient (com.google.android.gms.location): checks the requests against the
// platform LocationManager's providers.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;

public class SettingsClient {
    private final LocationManager locationManager;

    SettingsClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Succeeds when the provider of every request is on, else fails. */
    public Task<Void> checkLocationSettings(LocationSettingsRequest request) {
        for (LocationRequest locationRequest : request.requests) {
            if (!locationManager.isProviderEnabled(locationRequest.provider())) {
                // Fails with a plain IllegalStateException, where Play services fails with an
                // ApiException, a ResolvableApiException when a dialog can fix the settings.
                return new Task<>(null, new IllegalStateException("location settings not satisfied"));
            }
        }
        return new Task<>(null, null);
    }
}
