/*
 * Shows one pintxo whose fields arrive as intent extras. onCreate rebuilds the Pintxo, fills the
 * header image, title, creator and recipe views, and requests a map whose camera onMapReady
 * places. onMapReady geocodes the address only when onCreate found a connected network. Back and
 * the home item run exit animations on the two view lists built in onCreate, then finish after a
 * delay that grows with the number of text views.
 */
package com.galsavan.ribaforada;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.util.Linkify;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavan.ribaforada.model.Pintxo;
import com.galsavan.ribaforada.utils.AnimationCustomUtils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that displays the information of a concrete pintxo.
 */
public class DetailPintxoActivity extends AppCompatActivity implements OnMapReadyCallback {

    /*  Constant variables  */
    //Tags
    private static final String CLOSE_TAG = "close";
    private static final String TOOLBAR_TAG = "toolbar";
    //Timings
    private static final int TIME_BETWEEN_ANIM = 75;

    /*  Objects  */
    private Pintxo pintxo;
    /**
     * Kept as a field because onMapReady reads the address from it again rather than from the
     * pintxo.
     */
    private Bundle bundle;
    private List<View> viewListText;
    private List<View> viewListIcons;

    /*  Network  */
    private ConnectivityManager connectivityManager;
    /**
     * Set only by the check in onCreate; onMapReady reads it to choose between geocoding and the
     * offline default view.
     */
    private boolean isNetworkAvailable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_pintxo);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // The screen counts as online when either mobile or Wi-Fi reports CONNECTED. A device
        // without a mobile radio has no mobile info.
        if ((connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()
                == NetworkInfo.State.CONNECTED)
                || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()
                == NetworkInfo.State.CONNECTED) {
            isNetworkAvailable = true;
        }
        // The starting intent must carry extras, because getPintxoDetail reads from this bundle
        // without a null check.
        bundle = getIntent().getExtras();
        pintxo = getPintxoDetail(bundle);

        ImageView imagePintxo = (ImageView) findViewById(R.id.image_pintxo_detail);
        TextView textCreator = (TextView) findViewById(R.id.textViewCreator);
        TextView textRecipe = (TextView) findViewById(R.id.textViewRecipe);
        RelativeLayout layoutMap = (RelativeLayout) findViewById(R.id.layout_map_pintxo);

        ImageView imageViewCreator = (ImageView) findViewById(R.id.imageViewCreator);
        ImageView imageViewRecipe = (ImageView) findViewById(R.id.imageViewRecipe);
        ImageView imageViewLocationPintxo = (ImageView) findViewById(R.id.imageViewLocationPintxo);

        CollapsingToolbarLayout toolbar_collapse = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar_pintxo);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_pintxo);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_pintxo_detail);
        // The map arrives later through onMapReady, after the network flag above is already
        // decided.
        mapFragment.getMapAsync(this);

        // An empty image URL skips the Picasso load, so the header keeps whatever the layout
        // shows.
        if (!"".equals(pintxo.url_image)) {
            Picasso.with(this)
                    .load(pintxo.url_image)
                    .fit()
                    .centerCrop()
                    .into(imagePintxo);
        }
        toolbar_collapse.setTitle(pintxo.tittle);
        textCreator.setText(pintxo.creator);
        textRecipe.setText(pintxo.description);

        //  Declare List of views for animation
        this.viewListText = new ArrayList<>();
        this.viewListIcons = new ArrayList<>();

        // Text views and icons are added in the same row order, three of each, for the entry and
        // exit animations.
        viewListText.add(textCreator);
        viewListText.add(textRecipe);
        viewListText.add(layoutMap);

        viewListIcons.add(imageViewCreator);
        viewListIcons.add(imageViewRecipe);
        viewListIcons.add(imageViewLocationPintxo);

        // Linkify works on the text already set, so it must follow setText; links and email
        // addresses in the recipe become tappable.
        Linkify.addLinks(textRecipe, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);

        //  Animation entering the activity
        AnimationCustomUtils.animateFromRight(viewListText, this);
        // null is passed because this screen has no floating button to fade in with the icons.
        AnimationCustomUtils.animateFadeIn(viewListIcons, this, null);
    }

    /**
     * Get from Bundle the concrete pintxo to display
     *
     * @param bundle extras holding the pintxo that will be displayed
     * @return pintxo to show on screen
     */
    private Pintxo getPintxoDetail(Bundle bundle) {
        //Parameters of the pintxo
        String pintxo_id = bundle.getString("id");
        // Missing keys come back as null strings; the keys match the ones getString uses here and
        // in onMapReady.
        String pintxo_tittle = bundle.getString("tittle");
        String pintxo_url_image = bundle.getString("url_image");
        String pintxo_type = bundle.getString("type");
        String pintxo_description = bundle.getString("description");
        String pintxo_address = bundle.getString("address");
        String pintxo_creator = bundle.getString("creator");

        // Arguments follow the Pintxo constructor's order: title, address, description, id,
        // creator, image URL, type.
        return new Pintxo(pintxo_tittle, pintxo_address, pintxo_description,
                pintxo_id, pintxo_creator, pintxo_url_image, pintxo_type);
    }


    /**
     * Centres on the first geocoded match and adds a marker. With no match, or when the lookup
     * fails, it shows a fixed position at zoom 15 without a marker. Offline it shows the same
     * position at zoom 5. The lookup is a network call, so it runs off the main thread.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {

        // Declared final so the background task can use it; it is only queried in doInBackground.
        final Geocoder coder = new Geocoder(this);
        CameraUpdate cameraUpdate;
        CameraUpdate zoom;
        LatLng pintxoPos;

        if (isNetworkAvailable) {
            new AsyncTask<Void, Void, List<Address>>() {
                @Override
                protected List<Address> doInBackground(Void... params) {
                    try {
                        // Reads the address from the bundle, the same value that was passed into
                        // the pintxo; up to five matches are requested and only the first is used.
                        return coder.getFromLocationName(bundle.getString("address"), 5);
                    } catch (IOException e) {
                        // A geocoder I/O failure is shown as no match.
                        e.printStackTrace();
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(List<Address> address) {
                    CameraUpdate cameraUpdate;
                    CameraUpdate zoom;
                    LatLng pintxoPos;
                    // Both a failed lookup (null) and an empty match list fall through to the
                    // fixed default position.
                    if ((address != null) && (address.size() > 0)) {
                        Address location = address.get(0);
                        pintxoPos = new LatLng(location.getLatitude(), location.getLongitude());
                        cameraUpdate = CameraUpdateFactory.newLatLng(pintxoPos);
                        zoom = CameraUpdateFactory.zoomTo(15);
                        googleMap.moveCamera(cameraUpdate);
                        googleMap.animateCamera(zoom);
                        googleMap.addMarker(new MarkerOptions().position(pintxoPos).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_on_red_48dp)));
                    } else {
                        // Same fixed coordinates as the offline branch, but at zoom 15 and with no
                        // marker, since there is no real match to mark.
                        pintxoPos = new LatLng(41.996749, -1.511403);
                        cameraUpdate = CameraUpdateFactory.newLatLng(pintxoPos);
                        zoom = CameraUpdateFactory.zoomTo(15);
                        googleMap.moveCamera(cameraUpdate);
                        googleMap.animateCamera(zoom);
                    }
                }
            }.execute();
        } else {
            pintxoPos = new LatLng(41.996749, -1.511403);
            cameraUpdate = CameraUpdateFactory.newLatLng(pintxoPos);
            // Zoom 5 gives a much wider view than the online zoom of 15.
            zoom = CameraUpdateFactory.zoomTo(5);
            googleMap.moveCamera(cameraUpdate);
            googleMap.animateCamera(zoom);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // After starting the animated close, the item is still passed to the superclass
            // handler.
            closeActivity();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the screen finishes only after the delay in
        // closeActivity.
        closeActivity();
    }

    /**
     * Schedule the out animation and close the activity
     */
    private void closeActivity() {
        AnimationCustomUtils.animateToRight(viewListText, this);
        AnimationCustomUtils.animateFadeOut(viewListIcons, this, null);

        // Three text views give 3 × 75 = 225 ms for the exit animations before finishing.
        final int time = (viewListText.size() * TIME_BETWEEN_ANIM);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                // 0 means no enter animation for the screen underneath, while this one leaves with
                // fade_out_1.
                overridePendingTransition(0, R.anim.fade_out_1);
            }
        }, time);
    }
}
