/*
 * Shows one event whose fields arrive as intent extras. onCreate rebuilds the Event, fills the
 * header image, title, date, price, kindergarten and description views, and requests a map whose
 * camera onMapReady places using the network flag set earlier. The floating button toggles the
 * favourite state: it stores or removes the event through EventProvider and schedules or cancels a
 * reminder alarm keyed by the event's integer id. Back, the home item and the close or toolbar
 * tags all go through closeActivity. That method plays exit animations on the view lists built in
 * onCreate, then finishes after a delay that grows with the number of text views.
 */
package com.galsavan.ribaforada;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.util.Linkify;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsavan.ribaforada.broadcast.BroadcastManager;
import com.galsavan.ribaforada.data.EventProvider;
import com.galsavan.ribaforada.model.Event;
import com.galsavan.ribaforada.utils.AnimationCustomUtils;
import com.galsavan.ribaforada.utils.EventsUtils;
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
 * Activity that displays the information of a concrete event.
 */
public class DetailEventActivity extends AppCompatActivity
        implements View.OnClickListener, OnMapReadyCallback {

    /* Constant variables  */
    // Tags
    private static final String CLOSE_TAG = "close";
    private static final String TOOLBAR_TAG = "toolbar";
    private static final String FAB_TAG = "fab";
    //Timings
    private static final int TIME_BETWEEN_ANIM = 75;
    /**
     * One hour in milliseconds; setAlarmOnFavorite subtracts it from the event start, so the
     * reminder fires an hour before the event begins.
     */
    private static final int TIME_HORA = 3600000;

    /*  Objects  */
    private Event event;
    private EventProvider eventProvider;
    private Bundle bundle;
    /**
     * Views animated on entry and again on exit; onCreate fills both lists and closeActivity
     * reuses them, so they must be built before any close path runs. The text list's size also
     * sets the closing delay.
     */
    private List<View> viewListText;
    private List<View> viewListIcons;
    private FloatingActionButton fab;

    /*  Simple types  */
    private boolean isFavorite;

    /*  Network  */
    private ConnectivityManager connectivityManager;
    /**
     * Read by onMapReady to choose between geocoding the address and the offline default view; the
     * checks here only ever set it to true.
     */
    private boolean isNetworkAvailable;

    /*
     * Override methods
     *
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_event);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // The screen counts as online when either mobile or Wi-Fi reports CONNECTED. Any other
        // state leaves the flag as it was. A device without a mobile radio has no mobile info.
        if ((connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()
                == NetworkInfo.State.CONNECTED)
                || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()
                == NetworkInfo.State.CONNECTED) {
            isNetworkAvailable = true;
        }
        // The starting intent must carry extras, because getEventDetail reads from this bundle
        // without a null check.
        bundle = getIntent().getExtras();
        event = getEventDetail(bundle);
        eventProvider = new EventProvider(this);
        // Read once from storage here; from then on onClick flips it each time it adds or removes
        // the favourite, keeping it in step with the provider.
        isFavorite = eventProvider.isFavoriteEvent(event);

        ImageView image = (ImageView) findViewById(R.id.image_event_detail);
        TextView textDate = (TextView) findViewById(R.id.textViewDate);
        TextView textPrice = (TextView) findViewById(R.id.textViewPrice);
        TextView textKindergarten = (TextView) findViewById(R.id.textViewKindergarten);
        TextView textDescription = (TextView) findViewById(R.id.textViewDescription);
        RelativeLayout layoutMap = (RelativeLayout) findViewById(R.id.layout_map);

        ImageView imageViewDate = (ImageView) findViewById(R.id.imageViewDate);
        ImageView imageViewPrice = (ImageView) findViewById(R.id.imageViewPrice);
        ImageView imageViewKindergarten = (ImageView) findViewById(R.id.imageViewKindergarten);
        ImageView imageViewDescription = (ImageView) findViewById(R.id.imageViewDescription);
        ImageView imageViewLocation = (ImageView) findViewById(R.id.imageViewLocation);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(this);
        // onClick dispatches on this tag string rather than on the view id.
        fab.setTag(FAB_TAG);
        // Only the favourite case is tinted here; otherwise the button keeps the tint from the
        // layout until onClick sets colorPrimary on unfavouriting.
        if (isFavorite) {
            fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        }

        CollapsingToolbarLayout toolbar_collapse = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady, and by then isNetworkAvailable has already
        // been decided above.
        mapFragment.getMapAsync(this);

        // An empty image URL skips the Picasso load, so the header keeps whatever the layout
        // shows.
        if (!"".equals(event.url_image)) {
            Picasso.with(this)
                    .load(event.url_image)
                    .fit()
                    .centerCrop()
                    .into(image);
        }
        toolbar_collapse.setTitle(event.tittle);
        textDate.setText(EventsUtils.parseDateToStringDetail(event.date_start, event.date_end, event.type, this));

        // A null result from parsePriceToString means the event is free and shows the fixed "free"
        // string; otherwise the formatted price is computed a second time and shown.
        if (EventsUtils.parsePriceToString(event.price) == null) {
            textPrice.setText(getResources().getString(R.string.price_free));
        } else {
            textPrice.setText(EventsUtils.parsePriceToString(event.price));
        }
        // Only the text is set here; whether the kindergarten row is visible is decided in the
        // type branch below.
        if (event.kindergarten) {
            textKindergarten.setText(getResources().getString(R.string.is_kindergarten_available));
        }
        textDescription.setText(event.description);

        //  Select what is displayed, event or guidedTour
        if (event.type.equals(EventsUtils.EVENT_TYPE_ADVERTISEMENT)) {
            //  To guidedTour
            this.findViewById(R.id.linearPrice).setVisibility(View.GONE);
            // Advertisements show no price or kindergarten rows, so those views stay out of the
            // animation lists.
            this.findViewById(R.id.linearKindergarten).setVisibility(View.GONE);

            //  Declare List of views for animation
            this.viewListText = new ArrayList<>();
            // Each list gets one entry per visible row, text and icon in the same row order, so
            // the two lists always have equal length; event.type must be non-null or the equals
            // call above throws.
            viewListText.add(textDate);
            viewListText.add(textDescription);
            viewListText.add(layoutMap);

            //  Declare List of icon views for animation
            this.viewListIcons = new ArrayList<>();
            viewListIcons.add(imageViewDate);
            viewListIcons.add(imageViewDescription);
            viewListIcons.add(imageViewLocation);
        } else {
            //  To event
            this.findViewById(R.id.linearKindergarten).setVisibility(View.GONE);

            //  Declare List of views for animation
            this.viewListText = new ArrayList<>();
            // For normal events the kindergarten row is hidden first and shown again only when the
            // event offers it.
            this.viewListIcons = new ArrayList<>();

            viewListText.add(textDate);
            viewListText.add(textPrice);
            viewListIcons.add(imageViewDate);
            viewListIcons.add(imageViewPrice);
            // With kindergarten both lists reach five entries, so closing later waits 5 × 75 = 375
            // ms; without it there are four (300 ms), and for an advertisement three (225 ms).
            if (event.kindergarten) {
                viewListText.add(textKindergarten);
                viewListIcons.add(imageViewKindergarten);
                this.findViewById(R.id.linearKindergarten).setVisibility(View.VISIBLE);
            }
            viewListText.add(textDescription);
            viewListText.add(layoutMap);

            viewListIcons.add(imageViewDescription);
            viewListIcons.add(imageViewLocation);
        }

        // Linkify works on the text already in the view, so it has to run after the description is
        // set; web URLs and email addresses in it become tappable.
        Linkify.addLinks(textDescription, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);

        //  Animation entering the activity
        AnimationCustomUtils.animateFromRight(viewListText, this);
        // The floating button is passed along so it fades in together with the icons.
        AnimationCustomUtils.animateFadeIn(viewListIcons, this, fab);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats onCreate's connectivity check each time the screen resumes; like the first check
        // it can only switch the flag on, and onMapReady reads whatever value it holds when the
        // map becomes ready.
        if ((connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()
                == NetworkInfo.State.CONNECTED)
                || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()
                == NetworkInfo.State.CONNECTED) {
            isNetworkAvailable = true;
        }
    }

    /**
     * Get from Bundle the concrete event to display
     *
     * @param bundle extras holding the event that will be displayed
     * @return event to show on screen
     */
    private Event getEventDetail(Bundle bundle) {
        //Parameters of the event
        String event_id = bundle.getString("id");
        // Missing keys fall back to Bundle defaults: null for strings, 0 for the int, long and
        // float values, and false for the boolean. The keys are the same ones setAlarmOnFavorite
        // writes, so the alarm intent carries every field needed to rebuild the event.
        int event_id_int = bundle.getInt("id_int");
        String event_tittle = bundle.getString("tittle");
        String event_url_image = bundle.getString("url_image");
        String event_type = bundle.getString("type");
        Long event_date_tickets = bundle.getLong("date_tickets");
        Long event_date_start = bundle.getLong("date_start");
        Long event_date_end = bundle.getLong("date_end");
        String event_description = bundle.getString("description");
        Float event_price = bundle.getFloat("price");
        String event_address = bundle.getString("address");
        Boolean event_kindergarten = bundle.getBoolean("kindergarten");

        // Arguments follow the Event constructor's order: title, address, price, description, id,
        // start, end, ticket date, type, image URL, kindergarten flag, integer id.
        return new Event(event_tittle, event_address, event_price, event_description,
                event_id, event_date_start, event_date_end, event_date_tickets, event_type,
                event_url_image, event_kindergarten, event_id_int);
    }

    /**
     * Centres on the first geocoded match and adds a marker. With no match, or when the lookup
     * fails, it shows a fixed position at zoom 15 without a marker. Offline it shows the same
     * position at zoom 5. The lookup is a network call, so it runs off the main thread.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {

        // Declared final so the background task below can use it; it is created on the main thread
        // but only queried in doInBackground.
        final Geocoder coder = new Geocoder(this);
        CameraUpdate cameraUpdate;
        CameraUpdate zoom;
        LatLng eventPos;

        if (isNetworkAvailable) {
            new AsyncTask<Void, Void, List<Address>>() {
                @Override
                protected List<Address> doInBackground(Void... params) {
                    try {
                        // Up to five matches are requested, but onPostExecute uses only the first.
                        return coder.getFromLocationName(event.address, 5);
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
                    LatLng eventPos;
                    // Both a failed lookup (null) and an empty match list fall through to the
                    // fixed default position.
                    if ((address != null) && (address.size() > 0)) {
                        Address location = address.get(0);
                        eventPos = new LatLng(location.getLatitude(), location.getLongitude());
                        cameraUpdate = CameraUpdateFactory.newLatLng(eventPos);
                        zoom = CameraUpdateFactory.zoomTo(15);
                        // The camera jumps to the position at once, then animates the zoom to
                        // street level at 15.
                        googleMap.moveCamera(cameraUpdate);
                        googleMap.animateCamera(zoom);
                        googleMap.addMarker(new MarkerOptions().position(eventPos).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_on_red_48dp)));

                    } else {
                        // Same fixed coordinates as the offline branch, but at the closer zoom 15
                        // and with no marker, since there is no real match to mark.
                        eventPos = new LatLng(41.996749, -1.511403);
                        cameraUpdate = CameraUpdateFactory.newLatLng(eventPos);
                        zoom = CameraUpdateFactory.zoomTo(15);
                        googleMap.moveCamera(cameraUpdate);
                        googleMap.animateCamera(zoom);
                    }
                }
            }.execute();
        } else {
            eventPos = new LatLng(41.996749, -1.511403);
            cameraUpdate = CameraUpdateFactory.newLatLng(eventPos);
            // Zoom 5 gives a much wider view than the online zoom of 15.
            zoom = CameraUpdateFactory.zoomTo(5);
            googleMap.moveCamera(cameraUpdate);
            googleMap.animateCamera(zoom);
        }
    }

    /**
     * Set alarm on event as favorite
     */
    private void setAlarmOnFavorite() {
        //Setup the alarm receiver.
        Intent notificationIntent = new Intent(this, BroadcastManager.class);

        // Every Event field is copied under the keys getEventDetail reads, so the receiver gets
        // the full event.
        notificationIntent.putExtra("id", this.event.id);
        notificationIntent.putExtra("id_int", this.event.id_int);
        notificationIntent.putExtra("url_image", this.event.url_image);
        notificationIntent.putExtra("tittle", this.event.tittle);
        notificationIntent.putExtra("date_start", this.event.date_start);
        notificationIntent.putExtra("date_end", this.event.date_end);
        notificationIntent.putExtra("description", this.event.description);
        notificationIntent.putExtra("price", this.event.price);
        notificationIntent.putExtra("date_tickets", this.event.date_tickets);
        notificationIntent.putExtra("address", this.event.address);
        notificationIntent.putExtra("kindergarten", this.event.kindergarten);
        notificationIntent.putExtra("type", this.event.type);

        // The event's integer id is the request code; deleteAlarmOnFavorite rebuilds a
        // PendingIntent with the same code and target class to find this one again, since extras
        // play no part in PendingIntent matching.
        PendingIntent sender = PendingIntent.getBroadcast(this, this.event.id_int, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        //Calculate the different time
        long now = System.currentTimeMillis();
        // For example, an event starting at 10:00 gives a reminder time of 9:00.
        long time = this.event.date_start - TIME_HORA;
        //Setup the alarm if its gonna be displayed in the future.
        if (now < time) {
            //Starts the alarm.
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            am.set(AlarmManager.RTC_WAKEUP, time, sender);
        }
    }

    /**
     * Delete alarm on event as favorite
     */
    private void deleteAlarmOnFavorite() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent(this, BroadcastManager.class);

        // Without FLAG_NO_CREATE this returns the matching PendingIntent if one exists, or creates
        // a new one; cancelling both the alarm and the PendingIntent clears it either way.
        PendingIntent pi = PendingIntent.getBroadcast(this, this.event.id_int, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        alarmManager.cancel(pi);
        pi.cancel();
    }

    @Override
    public void onClick(View view) {
        // Every view routed here must carry a tag, because the tag's string form selects the case.
        switch (view.getTag().toString()) {
            case FAB_TAG:
                if (isFavorite) {
                    // The alarm is cleared before the provider entry is removed, and isFavorite
                    // flips last so the state matches storage after each click.
                    deleteAlarmOnFavorite();
                    fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                    Toast.makeText(this, getResources().getString(R.string.snack_event_unfavorite), Toast.LENGTH_LONG).show();
                    eventProvider.deleteFavoriteEvent(event);
                    this.isFavorite = false;
                } else {
                    // The alarm is only set if the reminder time is still ahead; the favourite is
                    // stored regardless.
                    setAlarmOnFavorite();
                    fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
                    eventProvider.putFavoriteEvent(event);
                    Toast.makeText(this, getResources().getString(R.string.snack_event_favorite), Toast.LENGTH_LONG).show();
                    this.isFavorite = true;
                }
                break;
            case CLOSE_TAG:
            // Both tags close the screen in the same way as back and the home item.
            case TOOLBAR_TAG:
                closeActivity();
                break;
        }
    }

    /**
     * Schedule the out animation and close the activity
     */
    private void closeActivity() {
        AnimationCustomUtils.animateToRight(viewListText, this);
        AnimationCustomUtils.animateFadeOut(viewListIcons, this, fab);

        // Waits 75 ms per text view before finishing so the exit animations can play; for example,
        // four text views give 300 ms.
        final int time = (viewListText.size() * TIME_BETWEEN_ANIM);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                // 0 means no enter animation for the screen revealed underneath, while this one
                // leaves with the fade_out_1 animation.
                overridePendingTransition(0, R.anim.fade_out_1);
            }
        }, time);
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
        // super.onBackPressed is not called, so the screen finishes only when the delayed runnable
        // in closeActivity runs.
        closeActivity();
    }
}
