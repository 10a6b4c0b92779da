/*
 * Robolectric tests of DetailEventActivity, opened the way a list row opens it: an
 * EventViewHolderNoImage is bound and clicked, and the intent it starts is used to build the
 * detail. The tests check the shown fields, the favourite button with its alarm, the map both
 * offline and online with ShadowGeocoderByName giving coordinates, and the closing animation on
 * back.
 */
package com.galsavan.ribaforada;

import android.app.AlarmManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsavan.ribaforada.data.EventProvider;
import com.galsavan.ribaforada.model.Event;
import com.galsavan.ribaforada.viewholder.EventViewHolderNoImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.galsavan.ribaforada.TestData.HOUR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGeocoderByName.class)
public class DetailEventActivityTest {

    /** 18:00 to 20:00 on the 15th of next month. */
    private static Event event(float price, boolean kindergarten) {
        // Next month's 15th at 18:00 is always in the future, whatever day the test runs.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MONTH, 1);
        start.set(Calendar.DAY_OF_MONTH, 15);
        start.set(Calendar.HOUR_OF_DAY, 18);
        start.set(Calendar.MINUTE, 0);
        long time = start.getTimeInMillis();
        // The event ends two hours later, so the date text reads 18:00-20:00.
        return TestData.event("e1", 7, "0", time, time + 2 * HOUR, price, kindergarten);
    }

    /** Opens the detail as a list row does: EventViewHolderNoImage's click. */
    static DetailEventActivity open(Event event) {
        // A plain AppCompatActivity hosts the row, so the intent its click starts can be read with
        // getNextStartedActivity.
        AppCompatActivity list = Robolectric.setupActivity(AppCompatActivity.class);
        View row = list.getLayoutInflater().inflate(R.layout.event_item_no_image, null);
        new EventViewHolderNoImage(row, list).bindToPost(event);
        row.findViewById(R.id.relativyeLayoutBackground).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        DetailEventActivity detail = Robolectric.buildActivity(DetailEventActivity.class, intent).setup().get();
        // Idling the main looper runs work the detail posts during setup.
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    private static String text(DetailEventActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The lines of the map stand-in's view: the camera, then one per marker. */
    static List<String> mapLines(View mapView) {
        // The map view's first child holds one TextView per line.
        ViewGroup lines = (ViewGroup) ((ViewGroup) mapView).getChildAt(0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < lines.getChildCount(); i++) {
            texts.add(((TextView) lines.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /** J5: title, date, price or free text, kindergarten row. */
    @Test
    public void showsTheEventOfTheRow() {
        DetailEventActivity free = open(event(0, false));
        assertEquals("Title e1", ((CollapsingToolbarLayout) free.findViewById(R.id.collapse_toolbar)).getTitle());
        // Only the start is compared because the month name depends on the run date.
        assertTrue(text(free, R.id.textViewDate).startsWith("18:00-20:00\n15 de "));
        assertEquals("Gratis", text(free, R.id.textViewPrice));
        assertEquals(View.GONE, free.findViewById(R.id.linearKindergarten).getVisibility());

        DetailEventActivity paid = open(event(5, true));
        // Spanish currency format: a decimal comma, then a non-breaking space before the euro
        // sign.
        assertEquals("5,00\u00a0€", text(paid, R.id.textViewPrice));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.linearKindergarten).getVisibility());
        assertEquals("Servicio de guardería", text(paid, R.id.textViewKindergarten));
    }

    /** J6: the button stores the favourite with its reminder an hour before, and removes both. */
    @Test
    public void favouriteButtonTogglesTheStoredEventAndItsAlarm() {
        Event event = event(0, false);
        DetailEventActivity activity = open(event);
        FloatingActionButton fab = (FloatingActionButton) activity.findViewById(R.id.fab);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(AlarmManager.class));

        // The first click adds the event to favourites.
        fab.performClick();
        assertTrue(new EventProvider(activity).isFavoriteEvent(event));
        // The reminder is set for one hour before the start.
        assertEquals(event.date_start - HOUR, alarms.getNextScheduledAlarm().triggerAtTime);
        assertEquals(ContextCompat.getColor(activity, R.color.colorAccent), fab.getBackgroundTintList().getDefaultColor());
        assertEquals("Añadido a favoritos", ShadowToast.getTextOfLatestToast());

        // The second click removes the favourite and cancels its alarm.
        fab.performClick();
        assertFalse(new EventProvider(activity).isFavoriteEvent(event));
        assertNull(alarms.getNextScheduledAlarm());
        assertEquals("Quitado de favoritos", ShadowToast.getTextOfLatestToast());
    }

    /** J5: online (Robolectric's default) the map centres on the geocoded address with a red marker; offline a fixed view. */
    @Test
    public void mapShowsTheAddress() {
        // The saved mobile network info is restored after the offline check, which brings back the
        // default online state.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        View offline = open(event(0, false)).getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // Offline, the camera takes fixed coordinates at zoom 5 and no marker is added.
        assertEquals("[Cámara: 41.996749, -1.511403 · zoom 5.0]", mapLines(offline).toString());

        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        // The geocoder is told to answer "Calle Mayor 7" with these coordinates.
        ShadowGeocoderByName.answer("Calle Mayor 7", 42.5, -1.25);
        PausedExecutorService worker = new PausedExecutorService();
        // AsyncTask work is sent to a paused executor, so the test decides when the lookup runs.
        ShadowPausedAsyncTask.overrideExecutor(worker);
        View online = open(event(0, false)).getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // The lookup waits for a worker thread; the main thread doesn't run it.
        assertEquals(1, mapLines(online).size());
        // The pending lookup runs first; idling the looper then delivers its result to the map.
        worker.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        // The camera moves to the geocoded point at zoom 15 and adds one red marker.
        assertEquals("[Cámara: 42.500000, -1.250000 · zoom 15.0, [ic_location_on_red_48dp] 42.500000, -1.250000]",
                mapLines(online).toString());
    }

    /** J5: back plays the closing animation, then the screen finishes. */
    @Test
    public void backClosesAfterTheAnimation() {
        DetailEventActivity activity = open(event(0, false));
        activity.onBackPressed();
        // Back does not finish at once; the animation starts first.
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.textViewDate).getAnimation() != null);
        // After one second of looper time the animation has ended and the activity finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }
}
