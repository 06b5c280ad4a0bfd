// Stand-in for Google Maps' OnMapReadyCallback (the Maps SDK isn't served here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
