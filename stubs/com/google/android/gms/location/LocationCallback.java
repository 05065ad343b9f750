// Stand-in for Google Play services' LocationCallback (com.google.android.gms.location): the member this app overrides.
package com.google.android.gms.location;

public class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
