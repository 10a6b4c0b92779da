/*
 * Checks the favourite reminders: the alarm broadcast that posts a notification, the setting that
 * silences it, and the alarms set again after boot. Alarm intents are built here the way the
 * detail screen builds them and fired as one-shot pending broadcasts. After each broadcast the
 * main looper is idled, so the receiver's work is done before the shadows of the notification and
 * alarm managers are read.
 */
package com.galsavan.ribaforada;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.galsavan.ribaforada.broadcast.BroadcastManager;
import com.galsavan.ribaforada.data.EventProvider;
import com.galsavan.ribaforada.model.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private final Application context = RuntimeEnvironment.getApplication();

    /** J8: the favourite's alarm broadcast posts the reminder; tapping it opens the detail with the same extras. */
    @Test
    public void alarmPostsReminderThatOpensDetail() throws Exception {
        // The event starts one hour from now, matching the reminder text checked below; id_int 7
        // is also the id the notification is read back under.
        Event event = TestData.event("e7", 7, "1", System.currentTimeMillis() + TestData.HOUR,
                System.currentTimeMillis() + 2 * TestData.HOUR, 4.5f, true);
        Intent alarm = alarmIntent(event);
        fire(alarm);

        Notification notification = notificationManager().getNotification(7);
        assertEquals("Title e7", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Empieza dentro de una hora", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DetailEventActivity.class.getName(), open.getComponent().getClassName());
        // Key sets are compared sorted and then value by value, so the opened detail must get
        // every extra of the alarm, no more and no fewer, with equal values.
        assertEquals(new TreeSet<>(alarm.getExtras().keySet()), new TreeSet<>(open.getExtras().keySet()));
        for (String key : alarm.getExtras().keySet()) {
            assertEquals(key, alarm.getExtras().get(key), open.getExtras().get(key));
        }
    }

    /** J8: with the favourite-notification setting off, no reminder is posted. */
    @Test
    public void settingOffPostsNothing() throws Exception {
        // commit writes the setting synchronously, so it is in place before the alarm fires.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("notification_favorite", false).commit();
        fire(alarmIntent(TestData.event("e8", 8, "1", 0L, 0L, 0f, false)));
        assertEquals(0, notificationManager().getAllNotifications().size());
    }

    /** J9: after boot, each stored favourite starting more than an hour ahead gets its alarm one hour before. */
    @Test
    public void bootSetsAlarmsOfStoredFavourites() {
        long now = System.currentTimeMillis();
        EventProvider provider = new EventProvider(context);
        provider.putFavoriteEvent(TestData.event("a", 1, "1", now + 3 * TestData.HOUR, now + 4 * TestData.HOUR, 0f, false));
        provider.putFavoriteEvent(TestData.event("b", 2, "1", now + 5 * TestData.HOUR, now + 6 * TestData.HOUR, 0f, false));
        // Event c starts half an hour ahead, under the one-hour lead, so it must get no alarm; a
        // and b start three and five hours ahead.
        provider.putFavoriteEvent(TestData.event("c", 3, "1", now + TestData.HOUR / 2, now + TestData.HOUR, 0f, false));

        // Runs the boot handler's async task inline; the idle that follows lets the broadcast be
        // delivered on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        List<String> alarms = new ArrayList<>();
        for (ScheduledAlarm a : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = shadowOf(a.operation).getSavedIntent();
            assertEquals(BroadcastManager.class.getName(), intent.getComponent().getClassName());
            // Each alarm is recorded as its title plus its trigger offset from now, so a, starting
            // at three hours, gives 2 h and b, starting at five hours, gives 4 h.
            alarms.add(intent.getStringExtra("tittle") + "@" + (a.triggerAtTime - now));
        }
        // Sorted so that the order in which the alarms were scheduled does not affect the
        // comparison.
        alarms.sort(null);
        assertEquals(List.of("Title a@" + 2 * TestData.HOUR, "Title b@" + 4 * TestData.HOUR), alarms);
    }

    /** The alarm's intent as DetailEventActivity.setAlarmOnFavorite makes it. */
    private Intent alarmIntent(Event e) {
        return new Intent(context, BroadcastManager.class).putExtra("id", e.id).putExtra("id_int", e.id_int)
                .putExtra("url_image", e.url_image).putExtra("tittle", e.tittle).putExtra("date_start", e.date_start)
                .putExtra("date_end", e.date_end).putExtra("description", e.description).putExtra("price", e.price)
                .putExtra("date_tickets", e.date_tickets).putExtra("address", e.address)
                .putExtra("kindergarten", e.kindergarten).putExtra("type", e.type);
    }

    /** Sends the alarm's PendingIntent, as the alarm manager does when it goes off. */
    private void fire(Intent alarm) throws Exception {
        // id_int is the request code, and the idle afterwards lets the receiver run before the
        // test reads what it did.
        PendingIntent.getBroadcast(context, alarm.getIntExtra("id_int", 0), alarm, PendingIntent.FLAG_ONE_SHOT).send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Shadow of the system notification manager, used to read what the receiver posted.
     */
    private org.robolectric.shadows.ShadowNotificationManager notificationManager() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
