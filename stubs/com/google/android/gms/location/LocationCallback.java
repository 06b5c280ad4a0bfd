// Stand-in for Google Play services' LocationCallback (play-services-location isn't served here):
// empty callbacks to override.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
