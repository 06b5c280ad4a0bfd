// Stand-in for Google Maps' Marker (the Maps SDK isn't served here): a marker on a GoogleMap. As on
// a real map, one info window shows at a time: showing one hides the others on the same map.
package com.google.android.gms.maps.model;

import java.util.List;

public class Marker {

    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private final List<Marker> markersOnMap;
    private boolean infoWindowShown;

    // The stand-in's own constructor: GoogleMap.addMarker passes its list of markers.
    public Marker(MarkerOptions options, List<Marker> markersOnMap) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon();
        this.markersOnMap = markersOnMap;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    // The stand-in's own (the real Marker has no getter for it): the icon given in MarkerOptions.
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void showInfoWindow() {
        for (Marker other : markersOnMap) {
            other.infoWindowShown = false;
        }
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    @Override
    public String toString() {
        return "Marker{position=" + position + ", title=" + title + ", icon=" + icon + "}";
    }
}
