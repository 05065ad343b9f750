// Stand-in for Google Play services' LocationRequest (com.google.android.gms.location): the members this app calls.
package com.google.android.gms.location;

import android.location.LocationManager;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    int numUpdates = Integer.MAX_VALUE;
    long interval = 60 * 60 * 1000L;

    public LocationRequest setPriority(int priority) {
        // Any value is kept without a check, unlike Play services, which rejects unknown
        // priorities; here every value but high accuracy means the network provider.
        this.priority = priority;
        return this;
    }

    public LocationRequest setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
        return this;
    }

    /** The platform provider that serves this accuracy: GPS for high accuracy, else the network. */
    String provider() {
        return priority == PRIORITY_HIGH_ACCURACY ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
    }
}
