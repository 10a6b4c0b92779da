// Stand-in for Google Maps (plain, not a map renderer): CameraUpdate, either a new target or a new zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    // Exactly one of these applies: a new target (newLatLng) or a new zoom (zoomTo).
    final LatLng target;
    final boolean hasZoom;
    final float zoom;

    CameraUpdate(LatLng target, boolean hasZoom, float zoom) {
        this.target = target;
        this.hasZoom = hasZoom;
        this.zoom = zoom;
    }
}
