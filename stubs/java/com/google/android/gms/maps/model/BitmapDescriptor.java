// Stand-in for Google Maps (plain, not a map renderer): BitmapDescriptor holding a drawable resource id.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    // Stand-in accessor (used by the text view of SupportMapFragment).
    public int getResourceId() {
        return resourceId;
    }
}
