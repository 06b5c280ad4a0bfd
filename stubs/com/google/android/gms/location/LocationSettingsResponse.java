// Stand-in for Google Play services' LocationSettingsResponse (play-services-location isn't served
// here): the answer to a passed settings check.
package com.google.android.gms.location;

public class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
