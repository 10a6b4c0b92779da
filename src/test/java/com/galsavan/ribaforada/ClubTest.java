/*
 * Robolectric tests of the club sections (news, league and results) under the Spanish locale. Each
 * test seeds the database with TestData.useDatabase, opens MainActivity on a drawer item through
 * open, and reads TextViews from the bound rows. The news test serves its feed from a local
 * HttpServer and points the blog client at it through the ribaforada.blog.url system property. A
 * last test leaves sections before their data arrives and checks that the old views stay empty.
 */
package com.galsavan.ribaforada;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es")
public class ClubTest {

    /** J14: a row per blog post with its title and date; a tap opens the post's page. */
    @Test
    public void newsShowsPostsAndOpensLink() throws Exception {
        // The database is set up with no nodes; the news rows come from the HTTP feed.
        TestData.useDatabase();
        // Port 0 lets the system pick a free port, which is read back later through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // There are two posts in feed order, with titles in mixed case. The assertions expect them
        // shown in sentence case, for example "VICTORIA EN CASA" becomes "Victoria en casa".
        byte[] feed = ("{\"feed\":{\"entry\":[" + post(1, "2026-05-03T12:30:00.000+02:00", "VICTORIA EN CASA") + ","
                + post(2, "2026-04-26T12:00:00.000+02:00", "empate EN EL DERBI") + "]}}").getBytes(StandardCharsets.UTF_8);
        // Only the posts feed path is answered. The body length is sent as the content length
        // before the bytes are written.
        server.createContext("/feeds/posts/default", exchange -> {
            exchange.sendResponseHeaders(200, feed.length);
            exchange.getResponseBody().write(feed);
            exchange.close();
        });
        server.start();
        try {
            // This is set after start so the port is known. ApiClientPostR21.getClient reads the
            // property on each call and rebuilds its client when the URL changes, so the news
            // section picks this up.
            System.setProperty("ribaforada.blog.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            MainActivity activity = open(R.id.nav_r21_news);
            RecyclerView list = activity.findViewById(R.id.recycler_view_r21_news);
            // The feed arrives on another thread. The loop polls for up to 10 seconds, idling the
            // main looper every 20 ms so the posted response can set the adapter. If the adapter
            // never appears, the next line fails on null.
            for (long end = System.currentTimeMillis() + 10000; list.getAdapter() == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(2, list.getAdapter().getItemCount());
            assertEquals("Victoria en casa", text(list, 0, R.id.text_r21_news));
            // The published timestamp is shown as a Spanish long date: 2026-05-03T12:30 becomes "3
            // de mayo de 2026".
            assertEquals("3 de mayo de 2026", text(list, 0, R.id.date_r21_news));
            assertEquals("Empate en el derbi", text(list, 1, R.id.text_r21_news));
            assertEquals("26 de abril de 2026", text(list, 1, R.id.date_r21_news));

            // The row for post 2 is tapped. Of the five links post() builds, only the fifth is
            // under posts/, and that is the one expected to open.
            list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_item_r21).performClick();
            Intent browser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("http://blog.test/posts/2.html", browser.getDataString());
        } finally {
            // Stopping the server and clearing the property keeps later tests on the default URL.
            server.stop(0);
            System.clearProperty("ribaforada.blog.url");
        }
    }

    /** J15: a row per team ordered by points then goal difference, numbered from 1, the club's row bold. */
    @Test
    public void leagueOrdersTeamsAndBoldsClub() throws Exception {
        // Ribaforada and Fustiñana tie on 10 points. Fustiñana's difference of 5 beats
        // Ribaforada's 2, so the order is Cortes (12), Fustiñana, Ribaforada.
        TestData.useDatabase(TestData.node("clasification", team("t1", "Ribaforada", 10, 2, true),
                team("t2", "Cortes", 12, 1, false), team("t3", "Fustiñana", 10, 5, false)));
        RecyclerView list = open(R.id.nav_r21_league).findViewById(R.id.recycler_view_r21_league);

        assertEquals(3, list.getAdapter().getItemCount());
        String[] teams = {"Cortes", "Fustiñana", "Ribaforada"};
        for (int i = 0; i < 3; i++) {
            assertEquals(String.valueOf(i + 1), text(list, i, R.id.position));
            assertEquals(teams[i], text(list, i, R.id.team));
            Typeface points = ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.points)).getTypeface();
            // Only the club's row (local true, at position 2) has bold points. A null typeface
            // counts as not bold.
            assertEquals(i == 2, points != null && points.getStyle() == Typeface.BOLD);
        }
        // The average column shows Ribaforada's goal difference of 2.
        assertEquals("2", text(list, 2, R.id.average));
    }

    /** J16: the next match in the header, past results by round descending, the club's side in white. */
    @Test
    public void resultsShowNextMatchAndPastRounds() throws Exception {
        // Dates are relative to now, so the past and upcoming split holds whenever the test runs.
        // next is one week ahead.
        long now = System.currentTimeMillis(), next = now + 7 * TestData.DAY;
        // r1 and r2 are past and r3 is next week. r4, two weeks ahead, must appear nowhere: the
        // header takes the nearest upcoming match and the list holds past rounds only.
        TestData.useDatabase(clubs(), TestData.node("results",
                result("r1", "rib", "cor", 2, 1, 1, now - 14 * TestData.DAY),
                result("r4", "rib", "cor", 0, 0, 4, now + 14 * TestData.DAY),
                result("r3", "fus", "rib", 0, 0, 3, next),
                result("r2", "cor", "rib", 0, 3, 2, now - 7 * TestData.DAY)));
        MainActivity activity = open(R.id.nav_r21_results);
        View header = activity.findViewById(R.id.background_item_result);
        int white = ContextCompat.getColor(activity, R.color.colorWhite);

        // League 3 is shown as "Jornada 3".
        assertEquals("Jornada 3", text(header, R.id.text_league));
        // The expected date uses the default locale, which the es qualifier makes Spanish, with
        // the same pattern the header is expected to use.
        assertEquals(new SimpleDateFormat("d 'de' MMMM 'de' yyyy").format(new Date(next)), text(header, R.id.date_play));
        // Team ids are resolved to names through the clasification node from clubs(), so "fus"
        // becomes Fustiñana.
        assertEquals("Fustiñana", text(header, R.id.local_text));
        assertEquals("Ribaforada", text(header, R.id.visitor_text));
        // An unplayed match shows "-" rather than 0 goals.
        assertEquals("-", text(header, R.id.local_goal));
        // Ribaforada is the visitor here, so the visitor name is white and the local name is not.
        assertEquals(white, ((TextView) header.findViewById(R.id.visitor_text)).getCurrentTextColor());
        assertTrue(white != ((TextView) header.findViewById(R.id.local_text)).getCurrentTextColor());

        RecyclerView list = activity.findViewById(R.id.recycler_view_r21_results);
        assertEquals(2, list.getAdapter().getItemCount());
        View round2 = list.findViewHolderForAdapterPosition(0).itemView, round1 = list.findViewHolderForAdapterPosition(1).itemView;
        // Rounds are in descending order, so round 2 comes before round 1.
        assertEquals("Jornada 2 Cortes 0-3 Ribaforada", row(round2));
        assertEquals("Jornada 1 Ribaforada 2-1 Cortes", row(round1));
        // Ribaforada is the visitor in round 2 and the local side in round 1, so the white goal
        // switches sides.
        assertEquals(white, ((TextView) round2.findViewById(R.id.visitor_goal)).getCurrentTextColor());
        assertEquals(white, ((TextView) round1.findViewById(R.id.local_goal)).getCurrentTextColor());
    }

    /** J16: with no match ahead the header keeps blank names and "-" goals. */
    @Test
    public void resultsWithoutNextMatchKeepHeaderBlank() throws Exception {
        TestData.useDatabase(clubs(), TestData.node("results",
                result("r1", "rib", "cor", 2, 1, 1, System.currentTimeMillis() - TestData.DAY)));
        MainActivity activity = open(R.id.nav_r21_results);
        View header = activity.findViewById(R.id.background_item_result);
        assertEquals("-", text(header, R.id.local_goal));
        assertEquals("-", text(header, R.id.visitor_goal));
        // The joined string is empty only if all three texts are empty.
        assertEquals("", text(header, R.id.local_text) + text(header, R.id.visitor_text) + text(header, R.id.date_play));
        // The single past result is still listed even though no match lies ahead.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_view_r21_results)).getAdapter().getItemCount());
    }

    /** J15, J16: a section left before its data arrives takes none of it into its old views. */
    @Test
    public void sectionsLeftBeforeTheirDataIgnoreIt() throws Exception {
        TestData.useDatabase(clubs(), TestData.node("results",
                result("r1", "rib", "cor", 0, 0, 1, System.currentTimeMillis() + TestData.DAY)));
        // The test starts on San Blas, so neither club section has been shown yet.
        MainActivity activity = open(R.id.nav_san_blas);
        // The league fragment's view is kept so it can be checked after the section is left.
        View league = TestData.showBeforeData(activity, R.id.nav_r21_league).getView();
        TestData.showBeforeData(activity, R.id.nav_r21_results);
        // Returning to San Blas leaves the results section too. The league view kept earlier must
        // end with no adapter, meaning its late data was not applied.
        TestData.show(activity, R.id.nav_san_blas);
        assertNull(((RecyclerView) league.findViewById(R.id.recycler_view_r21_league)).getAdapter());
    }

    private static MainActivity open(int section) throws Exception {
        // visible() attaches the window so RecyclerViews lay out and
        // findViewHolderForAdapterPosition returns holders.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        TestData.show(activity, section);
        return activity;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(RecyclerView list, int position, int id) {
        // This only works for positions that are laid out. Other positions give a null holder, and
        // the call throws.
        return text(list.findViewHolderForAdapterPosition(position).itemView, id);
    }

    private static String row(View v) {
        // Joins a result row as "Jornada N Local a-b Visitor" for one-line comparison.
        return text(v, R.id.text_league) + " " + text(v, R.id.local_text) + " " + text(v, R.id.local_goal) + "-"
                + text(v, R.id.visitor_goal) + " " + text(v, R.id.visitor_text);
    }

    /**
     * Builds one feed entry with "$t" value wrappers. Of the five links, only index 4 is under
     * posts/, and the thumbnail points at a drawable packaged in the app.
     */
    private static String post(int n, String published, String title) {
        StringBuilder links = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            links.append(i == 0 ? "" : ",").append("{\"href\":\"http://blog.test/").append(i == 4 ? "posts/" : "l" + i + "/")
                    .append(n).append(".html\"}");
        }
        return "{\"id\":{\"$t\":\"post-" + n + "\"},\"published\":{\"$t\":\"" + published + "\"},\"title\":{\"$t\":\""
                + title + "\"},\"link\":[" + links + "],\"media$thumbnail\":{\"url\":"
                + "\"android.resource://com.galsavan.ribaforada/drawable/image_placeholder\"}}";
    }

    /**
     * Builds a team keyed by its id. Only points, dg and local vary; the other stats are fixed.
     */
    private static String team(String id, String name, int points, int dg, boolean local) {
        return String.format("\"%s\":{\"id\":\"%s\",\"team\":\"%s\",\"points\":%d,\"play\":5,\"win\":3,\"draw\":1,"
                + "\"lose\":1,\"gf\":9,\"gc\":7,\"dg\":%d,\"local\":%b}", id, id, name, points, dg, local);
    }

    /**
     * These are the ids "rib", "cor" and "fus" that result() refers to.
     */
    private static String clubs() {
        return TestData.node("clasification", team("rib", "Ribaforada", 9, 1, true),
                team("cor", "Cortes", 7, 0, false), team("fus", "Fustiñana", 4, -1, false));
    }

    private static String result(String id, String local, String visitor, int gl, int gv, int league, long date) {
        // date is in epoch milliseconds.
        return String.format("\"%s\":{\"id\":\"%s\",\"local\":\"%s\",\"visitor\":\"%s\",\"goal_local\":%d,"
                + "\"goal_visitor\":%d,\"league\":%d,\"date\":%d}", id, id, local, visitor, gl, gv, league, date);
    }
}
