package com.galsavan.ribaforada;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;

import com.galsavan.ribaforada.model.Event;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * Data the tests make: the database file of the Firebase stand-in, and events.
 */
public final class TestData {

    public static final long HOUR = 3600000L;
    public static final long DAY = 24 * HOUR;

    private TestData() {
    }

    /** Chooses a drawer item of the start activity and returns the section it shows. */
    public static Fragment show(MainActivity activity, int item) {
        showBeforeData(activity, item);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Chooses a drawer item and returns its section, shown before its data arrives. */
    public static Fragment showBeforeData(MainActivity activity, int item) {
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(item));
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Writes a database file with the given top-level nodes and points the stand-in at it. */
    public static void useDatabase(String... nodes) throws IOException {
        File file = File.createTempFile("database", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), ("{" + String.join(",", nodes) + "}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database.file", file.getPath());
    }

    /** A node of the database from its children. */
    public static String node(String name, String... children) {
        return "\"" + name + "\":{" + String.join(",", children) + "}";
    }

    /** A child of "events", titled "Title " + id. */
    public static String eventJson(Event e) {
        return String.format(Locale.ROOT, "\"%s\":{\"id\":\"%s\",\"id_int\":%d,\"tittle\":\"%s\","
                        + "\"address\":\"%s\",\"description\":\"%s\",\"type\":\"%s\",\"date_start\":%d,"
                        + "\"date_end\":%d,\"date_tickets\":%d,\"price\":%s,\"url_image\":\"%s\",\"kindergarten\":%b}",
                e.id, e.id, e.id_int, e.tittle, e.address, e.description, e.type, e.date_start, e.date_end,
                e.date_tickets, e.price, e.url_image, e.kindergarten);
    }

    /** An event without image, titled "Title " + id. */
    public static Event event(String id, int idInt, String type, long start, long end, float price, boolean kindergarten) {
        return new Event("Title " + id, "Calle Mayor " + idInt, price, "Text " + id, id, start, end, 0L, type,
                "", kindergarten, idInt);
    }

    /** A child of "pintxos". */
    public static String pintxoJson(String id, String type, String address) {
        return String.format(Locale.ROOT, "\"%s\":{\"id\":\"%s\",\"tittle\":\"Pintxo %s\",\"address\":\"%s\","
                + "\"description\":\"Recipe %s\",\"creator\":\"Bar %s\",\"url_image\":\"\",\"type\":\"%s\"}",
                id, id, id, address, id, id, type);
    }
}
