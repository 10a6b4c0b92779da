// Stand-in for Google Maps (plain, not a map renderer): Marker, a snapshot of its MarkerOptions plus an id.
package com.google.android.gms.maps.model;

public final class Marker {
    private final String id;
    private final LatLng position;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;

    // Stand-in constructor, called by GoogleMap.addMarker (values are copied from the options).
    public Marker(String id, MarkerOptions options) {
        this.id = id;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    // Stand-in accessor (used by the text view of SupportMapFragment); may be null.
    public BitmapDescriptor getIcon() {
        return icon;
    }
}
