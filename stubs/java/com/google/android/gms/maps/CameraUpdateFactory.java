// Stand-in for Google Maps (plain, not a map renderer): CameraUpdateFactory building CameraUpdates.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    // Changes only the camera target.
    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, false, 0f);
    }

    // Changes only the camera zoom.
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, true, zoom);
    }
}
