/*
 * Runs the app's pure rules directly, outside any screen. These cover date and price texts, league
 * column widths, the natural orders of events, table rows and results, the adapter's day sections,
 * the favourites store and row animations. Every test runs with Spanish resources, and the before
 * and after methods pin the default locale and time zone to Spain and Madrid. Month names,
 * currency text and the clock times from at() therefore do not depend on the machine.
 */
package com.galsavan.ribaforada;

import android.app.Application;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.View;

import com.galsavan.ribaforada.adapter.EventAdapter;
import com.galsavan.ribaforada.data.EventDbHelper;
import com.galsavan.ribaforada.data.EventProvider;
import com.galsavan.ribaforada.model.Clasification;
import com.galsavan.ribaforada.model.Event;
import com.galsavan.ribaforada.model.Results;
import com.galsavan.ribaforada.utils.AnimationCustomUtils;
import com.galsavan.ribaforada.utils.EventsUtils;
import com.galsavan.ribaforada.utils.R21Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import static com.galsavan.ribaforada.TestData.DAY;
import static com.galsavan.ribaforada.TestData.HOUR;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the app's jobs rest on: date and price texts, widths, orders, sections, favourites, animations. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es")
public class RulesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Defaults are saved before each test and put back after it, so the pinning done here does not
     * leak into other test classes.
     */
    private Locale locale;
    private TimeZone zone;

    @Before
    public void pinLocaleAndZone() {
        locale = Locale.getDefault();
        zone = TimeZone.getDefault();
        Locale.setDefault(new Locale("es", "ES"));
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
    }

    @After
    public void restore() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    /**
     * Builds a wall-clock time in the default zone, which the before method pins to Madrid; clear
     * drops seconds and milliseconds, and the month taken here is 1-based because Calendar months
     * start at 0.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c.getTimeInMillis();
    }

    /** Span over 24 h gives from/to text (opening hour for expositions); up to 24 h gives hours; detail adds the date. */
    @Test
    public void dateTextsFollowSpanAndType() {
        Resources r = app.getResources();
        String from = r.getString(R.string.date_from), de = r.getString(R.string.date_de);
        String to = r.getString(R.string.date_to), opening = r.getString(R.string.date_opening);
        String br = r.getString(R.string.date_break_line);
        long start = at(2023, 5, 30, 10, 0);
        long end = at(2023, 6, 2, 20, 0);
        String culture = EventsUtils.EVENT_TYPE_CULTURE, expo = EventsUtils.EVENT_TYPE_EXPOSITION;

        // Intraday: "HH:mm-HH:mm"; exactly 24 h apart is still intraday.
        assertEquals("10:00-12:30", EventsUtils.parseDateToString(start, start + 2 * HOUR + HOUR / 2, culture, app));
        long late = at(2023, 5, 30, 22, 0);
        // 22:00 plus 24 hours lands on 22:00 the next day, because Madrid has no clock change on
        // 30 to 31 May, so both ends read 22:00.
        assertEquals("22:00-22:00", EventsUtils.parseDateToString(late, late + DAY, culture, app));
        // Multi-day, across a month: start's day and month, then end's.
        assertEquals(from + "30" + de + "mayo" + to + "2" + de + "junio",
                EventsUtils.parseDateToString(start, end, culture, app));
        // Multi-day exposition: only the opening hour of the start.
        assertEquals(opening + "10:00", EventsUtils.parseDateToString(start, end, expo, app));

        // Detail: the break line and the start's "day de month" follow.
        assertEquals("10:00-12:30" + br + "30" + de + "mayo",
                EventsUtils.parseDateToStringDetail(start, start + 2 * HOUR + HOUR / 2, culture, app));
        assertEquals(opening + "10:00" + br + "30" + de + "mayo",
                EventsUtils.parseDateToStringDetail(start, end, expo, app));
    }

    /** Spanish euro text for a positive price, null for 0; the league's column widths. */
    @Test
    public void priceTextAndColumnWidths() {
        String price = EventsUtils.parsePriceToString(5.5f);
        // Checked against the es_ES currency format of the running JDK rather than a fixed string,
        // so the spacing around the euro sign follows that JDK; the contains check still demands
        // the comma decimal and the euro sign.
        assertEquals(NumberFormat.getCurrencyInstance(new Locale("es", "ES")).format(5.5), price);
        assertTrue(price, price.contains("5,50") && price.contains("€"));
        assertNull(EventsUtils.parsePriceToString(0f));

        // 1080 px - 2 * 10 dp * 3 = 1020 px in 8 shares; the team column has 4, the last takes the rest.
        assertArrayEquals(new int[]{127, 510, 127, 127, 129}, R21Utils.calculateWidthComponents(1080, 5, 3f));
    }

    /** Events by date_start ascending; table by points then goal difference descending; results by league descending. */
    @Test
    public void naturalOrders() {
        Event e1 = TestData.event("a", 1, "0", 3 * DAY, 4 * DAY, 0, false);
        Event e2 = TestData.event("b", 2, "0", DAY, 2 * DAY, 0, false);
        Event e3 = TestData.event("c", 3, "0", 2 * DAY, 3 * DAY, 0, false);
        List<Event> events = new ArrayList<>(Arrays.asList(e1, e2, e3));
        Collections.sort(events);
        assertEquals(Arrays.asList(e2, e3, e1), events);

        // top leads on points despite a goal difference of -5; better and low tie on 10 points,
        // and a difference of 4 beats 1.
        Clasification low = team(10, 1), top = team(12, -5), better = team(10, 4);
        List<Clasification> table = new ArrayList<>(Arrays.asList(low, top, better));
        Collections.sort(table);
        assertEquals(Arrays.asList(top, better, low), table);

        // Given out of order as 1, 3, 2, so a sort that kept input order or ran ascending would
        // fail.
        Results r1 = result(1), r3 = result(3), r2 = result(2);
        List<Results> results = new ArrayList<>(Arrays.asList(r1, r3, r2));
        Collections.sort(results);
        assertEquals(Arrays.asList(r3, r2, r1), results);
    }

    /**
     * Only points and goal difference are set, so the order must decide on those two fields alone.
     */
    private static Clasification team(int points, int dg) {
        Clasification c = new Clasification();
        c.points = points;
        c.dg = dg;
        return c;
    }

    private static Results result(int league) {
        Results r = new Results();
        r.league = league;
        return r;
    }

    /** A header opens each new calendar day (and the same day of year in a new year); rows keep their types. */
    @Test
    public void adapterSectionsByDay() {
        Event a1 = TestData.event("a1", 1, "0", at(2023, 1, 15, 10, 0), at(2023, 1, 15, 11, 0), 0, false);
        Event a2 = TestData.event("a2", 2, "0", at(2023, 1, 15, 18, 0), at(2023, 1, 15, 19, 0), 0, false);
        Event b = TestData.event("b", 3, "0", at(2023, 1, 16, 9, 0), at(2023, 1, 16, 10, 0), 0, false);
        Event c = TestData.event("c", 4, "0", at(2024, 1, 16, 9, 0), at(2024, 1, 16, 10, 0), 0, false);
        // Only a2 gets an image URL, and it alone comes back as type 0; rows without one are type
        // 2 and headers are type 1.
        a2.url_image = "http://example.org/a2.jpg";

        EventAdapter adapter = new EventAdapter(app, 0, Arrays.asList(a1, a2, b, c));
        // header 0, a1 1, a2 2, header 3, b 4, header 5 (same day of year, next year), c 6
        assertEquals(7, adapter.getItemCount());
        int[] types = new int[7];
        for (int i = 0; i < types.length; i++) {
            types[i] = adapter.getItemViewType(i);
        }
        assertArrayEquals(new int[]{1, 2, 0, 1, 2, 1, 2}, types);
        // An empty list yields no items at all, not a lone header.
        assertEquals(0, new EventAdapter(app, 0, new ArrayList<Event>()).getItemCount());
    }

    /** Favourites: duplicates skipped, membership, delete, ended ones hidden, kindergarten as 1/0. */
    @Test
    public void favoritesStore() {
        EventProvider provider = new EventProvider(app);
        long now = System.currentTimeMillis();
        Event kids = TestData.event("k", 1, "3", now + DAY, now + 2 * DAY, 5.5f, true);
        Event adults = TestData.event("n", 2, "4", now + HOUR, now + 3 * HOUR, 0f, false);
        Event ended = TestData.event("e", 3, "0", now - 2 * HOUR, now - HOUR, 0f, false);
        // Same id "k" as kids but with different fields; the store must skip it, so the kept row
        // still carries the values of kids.
        Event again = TestData.event("k", 9, "0", now + 5 * DAY, now + 6 * DAY, 1f, false);
        Event absent = TestData.event("x", 4, "0", now, now + HOUR, 0f, false);

        provider.putFavoriteEvent(kids);
        provider.putFavoriteEvent(adults);
        provider.putFavoriteEvent(ended);
        provider.putFavoriteEvent(again);

        assertTrue(provider.isFavoriteEvent(kids));
        assertTrue(provider.isFavoriteEvent(ended));
        assertFalse(provider.isFavoriteEvent(absent));
        // Read straight from the table to check that the boolean is stored as 1 or 0.
        assertEquals(Integer.valueOf(1), stored("k"));
        assertEquals(Integer.valueOf(0), stored("n"));

        Map<String, Event> byId = new HashMap<>();
        for (Event e : provider.getFavoriteEventList()) {
            assertNull("one row per id", byId.put(e.id, e));
        }
        // Two rows, k and n: ended is still a favourite by membership, but its end is in the past,
        // so the list leaves it out.
        assertEquals(2, byId.size());
        Event k = byId.get("k");
        assertNotNull(k);
        // The first put is kept, and the fields come back in place.
        assertEquals(1, k.id_int);
        assertEquals("Title k", k.tittle);
        assertEquals("3", k.type);
        assertEquals(kids.date_start, k.date_start);
        assertEquals(kids.date_end, k.date_end);
        assertEquals(5.5f, k.price, 0f);
        assertTrue(k.kindergarten);
        assertFalse(byId.get("n").kindergarten);

        provider.deleteFavoriteEvent(kids);
        assertFalse(provider.isFavoriteEvent(kids));
        assertTrue(provider.isFavoriteEvent(adults));
        List<Event> left = provider.getFavoriteEventList();
        assertEquals(1, left.size());
        assertEquals("n", left.get(0).id);
    }

    /**
     * Reads the stored kindergarten column for one id through a raw query, returning null when no
     * row has that id; try-with-resources closes the cursor and then the helper.
     */
    private Integer stored(String id) {
        try (EventDbHelper helper = new EventDbHelper(app); Cursor c = helper.getReadableDatabase().rawQuery(
                "SELECT kindergarten FROM favorite_events WHERE id = ?", new String[]{id})) {
            return c.moveToFirst() ? c.getInt(0) : null;
        }
    }

    /** More views than animations: none animates (to-right still reverses); otherwise view i gets animation i. */
    @Test
    public void rowAnimations() {
        List<View> six = views(6);
        List<View> sixOrder = new ArrayList<>(six);
        // With six views neither call sets an animation, but animateToRight still reverses the
        // list in place, which sixOrder, reversed by hand, checks.
        AnimationCustomUtils.animateFromRight(six, app);
        AnimationCustomUtils.animateToRight(six, app);
        Collections.reverse(sixOrder);
        assertEquals(sixOrder, six);
        for (View v : six) {
            assertNull(v.getAnimation());
        }

        List<View> five = views(5);
        AnimationCustomUtils.animateFromRight(five, app);
        for (int i = 0; i < five.size(); i++) {
            assertNotNull(five.get(i).getAnimation());
            // Offsets step by 75 ms, so view 0 starts at once and view 4 starts at 300 ms.
            assertEquals(75L * i, five.get(i).getAnimation().getStartOffset());
        }

        List<View> closing = views(5);
        View last = closing.get(4);
        AnimationCustomUtils.animateToRight(closing, app);
        // The reversal happens before the animations are handed out, so the old last view comes
        // first and takes the zero offset.
        assertEquals(last, closing.get(0));
        for (int i = 0; i < closing.size(); i++) {
            assertNotNull(closing.get(i).getAnimation());
            assertEquals(75L * i, closing.get(i).getAnimation().getStartOffset());
        }
    }

    private List<View> views(int n) {
        List<View> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add(new View(app));
        }
        return list;
    }
}
