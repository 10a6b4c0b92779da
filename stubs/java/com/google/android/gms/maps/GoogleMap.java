// Stand-in for Google Maps (plain, not a map renderer): GoogleMap keeping camera, markers and a listener.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    // Global counter so every marker gets an id of its own ("m0", "m1", ...).
    private static int sNextMarkerId = 0;

    private final SupportMapFragment owner;
    private final List<Marker> markers = new ArrayList<>();
    private LatLng cameraTarget; // null until a target is set
    private float cameraZoom;
    private OnInfoWindowClickListener infoWindowClickListener;

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    GoogleMap(SupportMapFragment owner) {
        this.owner = owner;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        if (update.hasZoom) {
            cameraZoom = update.zoom;
        }
        changed();
    }

    // No animation in the stand-in: same as moveCamera.
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker;
        synchronized (GoogleMap.class) {
            marker = new Marker("m" + (sNextMarkerId++), options);
        }
        markers.add(marker);
        changed();
        return marker;
    }

    // Removes every marker.
    public void clear() {
        markers.clear();
        changed();
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    // --- read by SupportMapFragment to draw the text view ---

    LatLng cameraTarget() {
        return cameraTarget;
    }

    float cameraZoom() {
        return cameraZoom;
    }

    List<Marker> markers() {
        return Collections.unmodifiableList(markers);
    }

    OnInfoWindowClickListener infoWindowClickListener() {
        return infoWindowClickListener;
    }

    // Tell the owning fragment to redraw (no-op there if its view doesn't exist yet).
    private void changed() {
        if (owner != null) {
            owner.refreshMapView();
        }
    }
}
