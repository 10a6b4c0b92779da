// Stand-in for Google Maps (plain, not a map renderer): SupportMapFragment showing its map as plain text.
package com.google.android.gms.maps;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SupportMapFragment extends Fragment {
    private static final int TEXT_COLOR = Color.rgb(0x21, 0x21, 0x21);   // dark text
    private static final int BACKGROUND_COLOR = Color.rgb(0xFA, 0xFA, 0xFA); // light background

    private final GoogleMap map = new GoogleMap(this);
    private LinearLayout lines; // null while there is no view

    // Needed by the <fragment> layout tag.
    public SupportMapFragment() {
    }

    // Hands the map over later on the main Looper, never inside this call.
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike Google Maps, which draws a map, this view is a scrolling list of text: one line
        // for the camera, then one line per marker in the order the markers were added.
        ScrollView scroll = new ScrollView(inflater.getContext());
        scroll.setBackgroundColor(BACKGROUND_COLOR);
        lines = new LinearLayout(inflater.getContext());
        lines.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(lines, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refreshMapView();
        return scroll;
    }

    @Override
    public void onDestroyView() {
        lines = null;
        super.onDestroyView();
    }

    // Called by the map whenever camera or markers change; rebuilds the text lines.
    void refreshMapView() {
        if (lines == null) {
            return; // shown when the view gets created
        }
        lines.removeAllViews();

        // First line: the camera.
        TextView camera = newLine();
        camera.setText(String.format(Locale.ROOT, "Cámara: %s · zoom %s",
                format(map.cameraTarget()), String.valueOf(map.cameraZoom())));
        lines.addView(camera);

        // Then one line per marker, clickable like its info window.
        Resources res = lines.getResources();
        for (final Marker marker : map.markers()) {
            TextView line = newLine();
            List<String> parts = new ArrayList<>();
            if (marker.getTitle() != null) {
                parts.add(marker.getTitle());
            }
            if (marker.getSnippet() != null) {
                parts.add(marker.getSnippet());
            }
            parts.add(format(marker.getPosition()));
            String text = join(parts);
            if (marker.getIcon() != null) {
                int resId = marker.getIcon().getResourceId();
                text = "[" + res.getResourceEntryName(resId) + "] " + text;
                line.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
            }
            line.setText(text);
            line.setTag(marker); // lets a test find the line: view.findViewWithTag(marker)
            line.setClickable(true);
            // Clicking a marker's line calls the info-window click listener directly; in Google
            // Maps that listener fires only on a tap of the info window shown above a marker, and
            // this view has no info window.
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoogleMap.OnInfoWindowClickListener listener = map.infoWindowClickListener();
                    if (listener != null) {
                        listener.onInfoWindowClick(marker);
                    }
                }
            });
            lines.addView(line);
        }
    }

    private TextView newLine() {
        TextView line = new TextView(lines.getContext());
        int pad = (int) (8 * lines.getResources().getDisplayMetrics().density);
        line.setPadding(pad, pad, pad, pad);
        line.setCompoundDrawablePadding(pad);
        line.setTextColor(TEXT_COLOR);
        line.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return line;
    }

    private static String format(LatLng pos) {
        if (pos == null) {
            return "(sin posición)";
        }
        return String.format(Locale.ROOT, "%.6f, %.6f", pos.latitude, pos.longitude);
    }

    private static String join(List<String> parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) {
                sb.append(" · ");
            }
            sb.append(part);
        }
        return sb.toString();
    }
}
