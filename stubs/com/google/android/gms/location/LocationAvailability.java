// Stand-in for Google Play services' LocationAvailability (play-services-location isn't served
// here): whether fixes can currently be had.
package com.google.android.gms.location;

public class LocationAvailability {

    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    @Override
    public String toString() {
        return "LocationAvailability[isLocationAvailable: " + available + "]";
    }
}
