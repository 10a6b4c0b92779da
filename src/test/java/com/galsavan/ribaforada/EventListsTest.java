/*
 * Robolectric tests of the event lists (events, tours, expositions and favourites) under the
 * Spanish locale. setUp seeds eight events around a day one year ahead and runs AsyncTask work
 * inline. rows() opens a section and binds every adapter position into a fresh holder. Each row is
 * flattened to "day N" for a header or "title | date | price" with an optional "| image".
 */
package com.galsavan.ribaforada;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.galsavan.ribaforada.data.EventProvider;
import com.galsavan.ribaforada.model.Event;
import com.galsavan.ribaforada.viewholder.HeaderViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.galsavan.ribaforada.TestData.DAY;
import static com.galsavan.ribaforada.TestData.HOUR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es")
public class EventListsTest {

    private long day1;
    private Event ended;
    private Event late;
    private Event early;
    private Event nextDay;
    private Event tour;
    private Event exposition;

    @Before
    public void setUp() throws Exception {
        // Setting day1 one year ahead at 10:00 keeps every event but the ended ones in the future.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        day1 = calendar.getTimeInMillis();
        // ended starts 400 days before day1, roughly 35 days ago, and it ends one day later, still
        // in the past.
        ended = TestData.event("a", 1, "0", day1 - 400 * DAY, day1 - 399 * DAY, 0, false);
        // late is 18:00 on day1 and costs 5, so its price text is "5,00 €".
        late = TestData.event("b", 2, "1", day1 + 8 * HOUR, day1 + 9 * HOUR, 5, false);
        early = TestData.event("c", 3, "0", day1, day1 + HOUR, 0, false);
        nextDay = TestData.event("d", 4, "100", day1 + DAY, day1 + DAY + HOUR, 0, false);
        // The image URL makes this event use the image layout, which adds "| image" to its row.
        nextDay.url_image = "android.resource://com.galsavan.ribaforada/drawable/image_placeholder";
        // According to the assertions, "500" events appear only among tours and "501" only among
        // expositions.
        tour = TestData.event("e", 5, "500", day1, day1 + 2 * HOUR, 0, false);
        exposition = TestData.event("f", 6, "501", day1, day1 + 10 * DAY, 0, false);
        // These ended tour and exposition events check that those two lists drop past entries.
        Event endedTour = TestData.event("g", 7, "500", ended.date_start, ended.date_end, 0, false);
        Event endedExposition = TestData.event("h", 8, "501", ended.date_start, ended.date_end, 0, false);
        List<String> events = new ArrayList<>();
        for (Event e : new Event[]{ended, late, early, nextDay, tour, exposition, endedTour, endedExposition}) {
            events.add(TestData.eventJson(e));
        }
        TestData.useDatabase(TestData.node("events", events.toArray(new String[0])));
        // AsyncTask work runs inline, so each list is filled before its assertions run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Starts the app on the given drawer item and binds each row of its list. */
    private List<String> rows(MainActivity activity, int item) {
        TestData.show(activity, item);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Holders are created and bound directly, so every position is read even if it was
            // never laid out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (holder instanceof HeaderViewHolder) {
                rows.add("day " + ((HeaderViewHolder) holder).dayTextView.getText());
            } else {
                rows.add(text(holder, R.id.text_tittle) + " | " + text(holder, R.id.text_date) + " | " + text(holder, R.id.text_price)
                        + (holder.itemView.findViewById(R.id.image_event) != null ? " | image" : ""));
            }
        }
        return rows;
    }

    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /**
     * Gives the day of month in the default time zone, the form the header rows are expected to
     * take.
     */
    private static String day(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return "day " + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /** J2: upcoming events but tours and expositions, by date under day headers; today's icon in the menu. */
    @Test
    public void eventsListsUpcomingEventsByDay() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        List<String> rows = rows(activity, R.id.nav_events);

        // Expected: the day1 header, early at 10:00, late at 18:00, then the next-day header and
        // nextDay. The tour, the exposition and ended events are left out, and a free event's
        // price is empty.
        assertEquals(day(day1), rows.get(0));
        assertEquals("Title c | 10:00-11:00 | ", rows.get(1));
        assertEquals("Title b | 18:00-19:00 | 5,00\u00a0€", rows.get(2));
        assertEquals(day(day1 + DAY), rows.get(3));
        assertEquals("Title d | 10:00-11:00 |  | image", rows.get(4));
        assertEquals(5, rows.size());

        // The first toolbar menu item has an icon and is disabled.
        MenuItem today = ((Toolbar) activity.findViewById(R.id.toolbar_main)).getMenu().getItem(0);
        assertNotNull(today.getIcon());
        assertFalse(today.isEnabled());
    }

    /** J3: guided tours that have not ended. */
    @Test
    public void toursListsOnlyUpcomingTours() {
        List<String> rows = rows(Robolectric.setupActivity(MainActivity.class), R.id.nav_advertisement);
        assertEquals("[" + day(day1) + ", Title e | 10:00-12:00 | ]", rows.toString());
    }

    /** J4: expositions that have not ended, a multi-day one with its opening hour. */
    @Test
    public void expositionsListsOnlyUpcomingExpositions() {
        List<String> rows = rows(Robolectric.setupActivity(MainActivity.class), R.id.nav_exposition);
        // The exposition spans 10 days, so it shows its opening hour instead of a time range.
        assertEquals("[" + day(day1) + ", Title f | Apertura: 10:00 | ]", rows.toString());
    }

    /** J7: stored favourites that have not ended, by date, reloaded on return. */
    @Test
    public void favouritesListsStoredUpcomingEvents() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        EventProvider provider = new EventProvider(activity);
        provider.putFavoriteEvent(late);
        // ended is stored but not listed, because it is over.
        provider.putFavoriteEvent(ended);
        assertEquals("[" + day(day1) + ", Title b | 18:00-19:00 | 5,00\u00a0€]", rows(activity, R.id.nav_favorites).toString());

        provider.putFavoriteEvent(nextDay);
        provider.putFavoriteEvent(early);
        // Pausing and resuming reloads the favourites: 2 headers plus early, late and nextDay give
        // 5 items.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
