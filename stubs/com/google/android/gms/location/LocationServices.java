// Stand-in for Google Play services' LocationServices (com.google.android.gms.location): the clients this app asks for,
// answering from the platform LocationManager since no Play services host runs here.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
