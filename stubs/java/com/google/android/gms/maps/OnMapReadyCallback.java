// Stand-in for Google Maps (plain, not a map renderer): callback told when the GoogleMap is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
