/*
 * Checks the pintxo map, list and detail against three seeded pintxos, with addresses resolved by
 * a geocoder shadow that answers only the addresses a test registers. setUp seeds p1 of type "1"
 * and p2 and p3 of type "0", makes async tasks run inline and builds the activity. Single tests
 * then register geocoder answers before opening a section, or swap in a paused executor to look at
 * work done off the main thread.
 */
package com.galsavan.ribaforada;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsavan.ribaforada.fragments.pintxo.FragmentMapPintxo;
import com.galsavan.ribaforada.viewholder.PintxoViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGeocoderByName.class)
public class PintxoTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The address of p3 is never given an answer in these tests, so p3 is the pintxo that
        // cannot be placed and gets no marker.
        TestData.useDatabase(TestData.node("pintxos", TestData.pintxoJson("p1", "1", "Calle Mayor 1"),
                TestData.pintxoJson("p2", "0", "Plaza de los Fueros 2"), TestData.pintxoJson("p3", "0", "Nowhere")));
        // Runnable::run as the executor makes each async task's background work run at once on the
        // calling thread, so geocoding finishes without stepping a worker.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Clearing the answers before each test keeps one test's addresses from placing markers in
        // another.
        ShadowGeocoderByName.reset();
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Shared check for both ways of opening p2: the intent must name the detail activity and carry
     * p2's id, title, creator, recipe and address under the same keys the detail test feeds in.
     */
    private void assertOpensDetailOfP2(Intent intent) {
        assertEquals(DetailPintxoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("p2", intent.getStringExtra("id"));
        assertEquals("Pintxo p2", intent.getStringExtra("tittle"));
        assertEquals("Bar p2", intent.getStringExtra("creator"));
        assertEquals("Recipe p2", intent.getStringExtra("description"));
        assertEquals("Plaza de los Fueros 2", intent.getStringExtra("address"));
    }

    /** J11: one marker per geocoded pintxo, teal for type "1"; its info window opens the pintxo. */
    @Test
    public void mapShowsAMarkerPerFoundPintxo() {
        ShadowGeocoderByName.answer("Calle Mayor 1", 42.0, -1.5);
        ShadowGeocoderByName.answer("Plaza de los Fueros 2", 42.25, -1.75);
        Fragment map = TestData.show(activity, R.id.nav_pintxo_map).getChildFragmentManager().findFragmentById(R.id.map_pintxo);
        List<String> lines = DetailEventActivityTest.mapLines(map.getView());

        // One camera line plus one marker each for p1 and p2; p3 adds none.
        assertEquals(3, lines.size());
        assertEquals("Cámara: 41.996872, -1.511346 · zoom 15.0", lines.get(0));
        assertEquals("[ic_location_on_teal_48dp] Pintxo p1 · Bar p1 · 42.000000, -1.500000", lines.get(1));
        assertEquals("[ic_location_on_purple_48dp] Pintxo p2 · Bar p2 · 42.250000, -1.750000", lines.get(2));

        ((ViewGroup) ((ViewGroup) map.getView()).getChildAt(0)).getChildAt(2).performClick();
        // The click just above goes to the third child of the map view's first group, which the
        // asserted lines tie to p2's marker; the next started activity must be p2's detail.
        assertOpensDetailOfP2(shadowOf(activity).getNextStartedActivity());
    }

    /** J13: a row per pintxo; a tap opens its detail. */
    @Test
    public void listShowsARowPerPintxo() {
        RecyclerView list = (RecyclerView) TestData.show(activity, R.id.nav_pintxo_list).getView().findViewById(R.id.recycler_view);
        // RecyclerView creates its child rows only during layout, so the list is measured and laid
        // out by hand at 480 by 2000 px, tall enough for all three rows to appear.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);

        assertEquals(3, list.getChildCount());
        View row = list.getChildAt(1);
        assertEquals("Pintxo p2", ((TextView) row.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals("Bar p2", ((TextView) row.findViewById(R.id.textViewCreator)).getText().toString());
        row.performClick();
        assertOpensDetailOfP2(shadowOf(activity).getNextStartedActivity());

        // A recycled row that showed another pintxo's image shows the placeholder for one without.
        PintxoViewHolder holder = (PintxoViewHolder) list.getChildViewHolder(row);
        // Giving the holder a foreign image first proves that rebinding p2 actively sets the
        // placeholder rather than keeping what the recycled view held.
        holder.imagePintxo.setImageResource(R.drawable.ic_location_on_red_48dp);
        list.getAdapter().onBindViewHolder(holder, 1);
        assertEquals(R.drawable.image_placeholder, shadowOf(holder.imagePintxo.getDrawable()).getCreatedFromResId());
    }

    /** J11: the map left before its pintxos arrive takes none of them. */
    @Test
    public void mapLeftBeforeItsDataIgnoresIt() {
        // The map is opened before its data arrives and then left at once for another section;
        // leaving first must keep its pintxo list unset.
        FragmentMapPintxo map = (FragmentMapPintxo) TestData.showBeforeData(activity, R.id.nav_pintxo_map);
        TestData.show(activity, R.id.nav_san_blas);
        assertNull(map.pintxoList);
    }

    /** J5, J11, J12: a device without a mobile radio is online on Wi-Fi. */
    @Test
    public void wifiOnlyDeviceIsOnline() {
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // A null entry for the mobile type stands for a device with no mobile radio, while Wi-Fi
        // is reported connected.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowGeocoderByName.answer("Calle Mayor 1", 42.0, -1.5);
        Fragment map = TestData.show(activity, R.id.nav_pintxo_map).getChildFragmentManager().findFragmentById(R.id.map_pintxo);
        // Only Calle Mayor 1 has an answer here, so the camera line plus p1's single marker make
        // two lines.
        assertEquals(2, DetailEventActivityTest.mapLines(map.getView()).size());

        ((ViewGroup) ((ViewGroup) map.getView()).getChildAt(0)).getChildAt(1).performClick();
        // The click just above goes to child 1, p1's marker, and the detail is built from the
        // exact intent that click started, so it receives the map's extras.
        DetailPintxoActivity pintxo = Robolectric.buildActivity(DetailPintxoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        DetailEventActivity event = DetailEventActivityTest.open(TestData.event("e1", 1, "0", 0, 0, 0, false));
        shadowOf(Looper.getMainLooper()).idle();
        // Both detail maps must show the camera line and a marker, so the Wi-Fi-only device counts
        // as online in each screen.
        assertEquals(2, DetailEventActivityTest.mapLines(
                pintxo.getSupportFragmentManager().findFragmentById(R.id.map_pintxo_detail).getView()).size());
        assertEquals(2, DetailEventActivityTest.mapLines(
                event.getSupportFragmentManager().findFragmentById(R.id.map).getView()).size());
    }

    /** J12: the detail shows the title, creator and recipe the map sends, and finds the address off the main thread. */
    @Test
    public void detailShowsThePintxo() {
        // A paused executor keeps the async geocoding queued until runAll, so the test can look at
        // the map both before and after the address is found.
        PausedExecutorService worker = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(worker);
        ShadowGeocoderByName.answer("Calle Mayor 1", 42.0, -1.5);
        Intent intent = new Intent(activity, DetailPintxoActivity.class).putExtra("id", "p1")
                .putExtra("url_image", "").putExtra("tittle", "Pintxo p1").putExtra("description", "Recipe p1")
                .putExtra("creator", "Bar p1").putExtra("address", "Calle Mayor 1").putExtra("type", "1");
        DetailPintxoActivity detail = Robolectric.buildActivity(DetailPintxoActivity.class, intent).setup().get();

        assertEquals("Pintxo p1", ((CollapsingToolbarLayout) detail.findViewById(R.id.collapse_toolbar_pintxo)).getTitle());
        assertEquals("Bar p1", ((TextView) detail.findViewById(R.id.textViewCreator)).getText().toString());
        assertEquals("Recipe p1", ((TextView) detail.findViewById(R.id.textViewRecipe)).getText().toString());

        shadowOf(Looper.getMainLooper()).idle();
        View map = detail.getSupportFragmentManager().findFragmentById(R.id.map_pintxo_detail).getView();
        // Before the worker runs, the map draws a single line and no marker.
        assertEquals(1, DetailEventActivityTest.mapLines(map).size());
        // runAll does the queued geocoding; the idle that follows delivers its result on the main
        // thread, which moves the camera to the found point and adds the red marker.
        worker.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Cámara: 42.000000, -1.500000 · zoom 15.0, [ic_location_on_red_48dp] 42.000000, -1.500000]",
                DetailEventActivityTest.mapLines(map).toString());
    }
}
