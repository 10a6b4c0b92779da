/*
 * Shows the pintxos stored under the "pintxos" database node as markers on a map, working out each
 * marker's position by geocoding the pintxo's street address in a background task. The database
 * listener and the map callback can arrive in either order. The listener starts a geocoding pass
 * on every data change, and onMapReady starts one if data has already loaded. A pass that finishes
 * before the map exists draws nothing. A pass that reaches the map clears it, adds one marker per
 * resolved address and records marker id to pintxo, so that tapping an info window opens the
 * detail screen for that pintxo.
 */
package com.galsavan.ribaforada.fragments.pintxo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsavan.ribaforada.DetailPintxoActivity;
import com.galsavan.ribaforada.R;
import com.galsavan.ribaforada.model.Pintxo;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentMapPintxo extends Fragment implements OnMapReadyCallback {

    /**
     * Set in onCreateView; both the Play Services check and each pass's Geocoder read it.
     */
    public Context context;

    public List<LatLng> latLongList;

    public List<Pintxo> pintxoList;

    /**
     * Read by every geocoding pass on its background thread. While it is false, a pass looks
     * nothing up and only clears the map.
     */
    public boolean isNetworkAvailable;

    /**
     * Stays null until onMapReady runs with Play Services available. Until then,
     * updateMarkersInMap returns before touching the map.
     */
    private GoogleMap googleMap;

    /**
     * Maps marker id to pintxo. It is replaced, not cleared, by each pass that reaches the map, so
     * it only holds markers currently shown. It is null before the first such pass.
     */
    private Map<String, Pintxo> pintxoMarkerHashMap;

    private ConnectivityManager connectivityManager;

    /**
     * Kept so onDestroyView removes the listener from the same query it was added to.
     */
    private Query query;

    ValueEventListener onChangeEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // A new list is built instead of clearing the old one, because a running pass still
            // holds and reads the old list.
            pintxoList = new ArrayList<Pintxo>();
            for (DataSnapshot dsp : dataSnapshot.getChildren()) {
                pintxoList.add(dsp.getValue(Pintxo.class));
            }

            // Starts a fresh geocoding pass on every data change. Passes can overlap, so each one
            // keeps its own lists.
            if (checkGooglePlayServicesAvailable()) {
                SearchLatLongFromAddress searchLatLongFromAddress = new SearchLatLongFromAddress();
                searchLatLongFromAddress.execute();
            }
        }

        // On a cancelled read, pintxoList keeps its last value and no pass starts.
        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.content_map_fragment, container, false);
        context = getContext();

        // Kept in a field so onResume can repeat the same check.
        connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Either mobile or Wi-Fi being connected counts as a network; a device without a mobile
        // radio has no mobile info. This class sets the flag to true and never clears it.
        if ((connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) ||
                connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
            isNetworkAvailable = true;
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_pintxo);

        // onMapReady is called later, so googleMap may still be null when the first data snapshot
        // arrives.
        mapFragment.getMapAsync(this);

        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();
        // The whole node is read, so each snapshot holds every pintxo and each pass redraws them
        // all.
        query = getQuery(mDatabase);
        // The listener stays attached until the view is destroyed, so it fires for the initial
        // data and again for every later change.
        query.addValueEventListener(onChangeEventListener);

        try {
            // Any failure here is only printed; the view is still returned and the map callback
            // stays registered.
            MapsInitializer.initialize(getContext());
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Removed before the view goes away, so later data changes no longer start passes for this
        // fragment.
        query.removeEventListener(onChangeEventListener);
        super.onDestroyView();
    }

    public Query getQuery(DatabaseReference databaseReference) {
        return databaseReference.child("pintxos");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets a network that came up while the fragment was paused take effect for the next pass.
        if ((connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) ||
                connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
            isNetworkAvailable = true;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // If this check fails, googleMap is never stored, so no pass can ever draw markers.
        if (checkGooglePlayServicesAvailable()) {
            this.googleMap = googleMap;
            // Centres on a fixed point at zoom 10; a pass that draws markers re-centres on the
            // same point at zoom 15.
            LatLng latLng = new LatLng(41.996872, -1.511346);
            CameraUpdate center = CameraUpdateFactory.newLatLng(latLng);
            CameraUpdate zoom = CameraUpdateFactory.zoomTo(10);
            googleMap.moveCamera(center);
            googleMap.animateCamera(zoom);

            googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    // Every marker on the map was added by updateMarkersInMap together with its
                    // map entry, so the id resolves to the pintxo it was built from.
                    Pintxo pintxo = pintxoMarkerHashMap.get(marker.getId());
                    // Each Pintxo field goes in as its own extra, keyed by the field name,
                    // including the "tittle" spelling.
                    Intent intent = new Intent(getContext(), DetailPintxoActivity.class);
                    intent.putExtra("id", pintxo.id);
                    intent.putExtra("url_image", pintxo.url_image);
                    intent.putExtra("tittle", pintxo.tittle);
                    intent.putExtra("description",pintxo.description);
                    intent.putExtra("creator", pintxo.creator);
                    intent.putExtra("address", pintxo.address);
                    intent.putExtra("type", pintxo.type);
                    getContext().startActivity(intent);
                    ((Activity)getContext()).overridePendingTransition(R.anim.fade_in, 0);
                }
            });

            // The listener may already have fired and its pass returned early for lack of a map,
            // so the loaded data is geocoded again now.
            if (pintxoList != null) {
                SearchLatLongFromAddress searchLatLongFromAddress = new SearchLatLongFromAddress();
                searchLatLongFromAddress.execute();
            }
        }
    }

    /**
     * Returns true when Google Play Services is available on the device and
     * its version is at least the one the app was built against.
     */
    private boolean checkGooglePlayServicesAvailable() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        // Returns false while the fragment is detached (getActivity() is null), so a listener
        // firing after detach starts no pass.
        if (getActivity() != null && resultCode == ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE >=
                    getActivity().getResources().getInteger(R.integer.google_play_services_version)) {
                return true;
            }
        }

        return false;
    }

    /**
     * One geocoding pass: the address lookups block, so they run in doInBackground, and the
     * markers are drawn in onPostExecute on the main thread.
     */
    private class SearchLatLongFromAddress extends AsyncTask<Void, Void, Void> {

        // The pintxos of this pass and their positions, so a later pass or data change can't
        // change them under it.
        private final List<Pintxo> pintxoList = FragmentMapPintxo.this.pintxoList;
        /**
         * Filled in parallel with pintxoList, one entry per pintxo at the same index, and null
         * where no position was found.
         */
        private List<LatLng> latLongList;

        @Override
        protected Void doInBackground(Void... params) {
            // Without a network no lookup runs, and latLongList stays null.
            if (isNetworkAvailable) {
                // The return value is not needed; the result reaches onPostExecute through the
                // latLongList field.
                getLatLongFromAddressList(context, pintxoList);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            updateMarkersInMap(pintxoList, latLongList);
        }

        private List<LatLng> getLatLongFromAddressList (Context context, List<Pintxo> pintxoList) {
            Geocoder coder = new Geocoder(context);
            latLongList = new ArrayList<LatLng>();
            if (isNetworkAvailable) {
                for (Pintxo pintxo : pintxoList) {
                    try {
                        // Up to 5 matches are requested, but only the first is used.
                        List<Address> address = coder.getFromLocationName(pintxo.address, 5);
                        if (address == null || address.size() <= 0) {
                            // The null keeps indexes aligned. For pintxos [A, B, C] where B fails,
                            // the list is [posA, null, posC], so C still pairs with index 2.
                            latLongList.add(null);
                            continue;
                        }
                        Address location = address.get(0);
                        latLongList.add(new LatLng(location.getLatitude(), location.getLongitude()));

                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed lookup is treated like an address with no match, so the rest of
                        // the pass goes on.
                        latLongList.add(null);
                    }
                }

                return latLongList;
            } else {
                return null;
            }
        }

        private void updateMarkersInMap(List<Pintxo> pintxoList, List<LatLng> latLongList) {
            // The map is not ready yet; onMapReady runs the search again
            if (googleMap == null) {
                return;
            }
            // Re-centres on the same fixed point as onMapReady, but closer, at zoom 15.
            LatLng latLng = new LatLng(41.996872, -1.511346);
            CameraUpdate center = CameraUpdateFactory.newLatLng(latLng);
            CameraUpdate zoom = CameraUpdateFactory.zoomTo(15);
            googleMap.moveCamera(center);
            googleMap.animateCamera(zoom);
            // Reset before the early return, so only markers added below are shown and resolve to
            // a pintxo in the click handler.
            googleMap.clear();
            pintxoMarkerHashMap = new HashMap<String, Pintxo>();

            // No coordinates were looked up (no network)
            if (latLongList == null) {
                return;
            }

            // Both icons are built once per pass and shared by all its markers.
            BitmapDescriptor iconPurple = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_on_purple_48dp);
            BitmapDescriptor iconTeal = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_on_teal_48dp);

            for (int i = 0; i < pintxoList.size(); i++) {
                // Pintxos whose address did not resolve get no marker and no map entry.
                if (latLongList.get(i) != null) {
                    // Type "1" gets the teal icon and any other value the purple one. The title is
                    // the pintxo's tittle and the snippet is its creator.
                    if (pintxoList.get(i).type.equals("1")) {
                        Marker marker = googleMap.addMarker(new MarkerOptions()
                                .position(latLongList.get(i))
                                .snippet(pintxoList.get(i).creator)
                                .title(pintxoList.get(i).tittle)
                                .icon(iconTeal));
                        // Only markers that were actually added are recorded for the click
                        // handler.
                        if (marker != null) {
                            pintxoMarkerHashMap.put(marker.getId(), pintxoList.get(i));
                        }
                    } else {
                        Marker marker = googleMap.addMarker(new MarkerOptions()
                                .position(latLongList.get(i))
                                .title(pintxoList.get(i).tittle)
                                .snippet(pintxoList.get(i).creator)
                                .icon(iconPurple));
                        if (marker != null) {
                            pintxoMarkerHashMap.put(marker.getId(), pintxoList.get(i));
                        }
                    }
                }
            }
        }
    }
}
