// Stand-in for Google Maps' BitmapDescriptor (the Maps SDK isn't served here): keeps the drawable
// resource id it was made from.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    // The stand-in's own (the real descriptor is opaque): the drawable resource id.
    public int getResourceId() {
        return resourceId;
    }

    @Override
    public String toString() {
        return "BitmapDescriptor{resourceId=0x" + Integer.toHexString(resourceId) + "}";
    }
}
