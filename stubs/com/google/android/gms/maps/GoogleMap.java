// Stand-in for Google Maps' GoogleMap (the Maps SDK isn't served here): keeps the markers added
// and the camera's target and zoom; nothing is drawn.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

    private final List<Marker> markers = new ArrayList<>();
    // Starts on the whole world, as a fresh map does.
    private CameraPosition cameraPosition = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2f);

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("Marker position must not be null");
        }
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = CameraPosition.fromLatLngZoom(update.target, update.zoom);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    // The stand-in's own (no such getter in the real SDK): the markers added so far, oldest first.
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }
}
