/*
 * Receives a scheduled event alarm and rebuilds the Event from the intent extras. When favorite
 * notifications are enabled in the preferences, it posts a notification whose tap opens
 * DetailEventActivity with the same event data. getEvent must run before getNotification, which
 * reads the event field it sets. The notification id and both pending-intent request codes come
 * from the event's id_int, so each event has its own notification and intents. After posting, the
 * receiver cancels any alarm that matches this intent.
 */
package com.galsavan.ribaforada.broadcast;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.galsavan.ribaforada.DetailEventActivity;
import com.galsavan.ribaforada.R;
import com.galsavan.ribaforada.model.Event;
import com.galsavan.ribaforada.preferences.SharedPreferencesPersonal;

public class BroadcastManager extends BroadcastReceiver {

    private Event event;
    private SharedPreferencesPersonal sharedPreferences;
    private static final String GROUP_KEY_EVENTS = "events";

    @Override
    public void onReceive(Context context, Intent intent) {

        sharedPreferences = new SharedPreferencesPersonal(context);

        // When the setting is off, nothing is shown and the alarm is left as it is.
        if (sharedPreferences.getNotificationFavoriteEnabled()) {
            event = getEvent(intent);
            NotificationManager mNM = (NotificationManager) context.
                    getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = getNotification(context);
            // Adds the sound and vibration defaults, makes the notification clear itself when
            // tapped, requests the notification light and alerts only once if it is posted again
            // with the same id.
            notification.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
            notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS
                    | Notification.FLAG_ONLY_ALERT_ONCE;
            // Uses id_int as the id, so a second alarm for the same event replaces its
            // notification instead of adding another one.
            mNM.notify(event.id_int, notification);
            AlarmManager alarm =(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

            // Rebuilds a pending intent with the same request code and intent as the alarm, so
            // AlarmManager.cancel matches and removes it before the pending intent is cancelled
            // too.
            PendingIntent pintent = PendingIntent.getBroadcast(context, event.id_int,
                    intent, PendingIntent.FLAG_CANCEL_CURRENT);

            alarm.cancel(pintent);
            pintent.cancel();
        }
    }

    private Event getEvent(Intent intent) {

        // The keys must match those written into the alarm intent; a missing number falls back to
        // 0 or false, and a missing string to null.
        String id = intent.getStringExtra("id");
        int id_int = intent.getIntExtra("id_int", 0);
        String tittle = intent.getStringExtra("tittle");
        String url_image = intent.getStringExtra("url_image");
        String type = intent.getStringExtra("type");
        Long date_tickets = intent.getLongExtra("date_tickets", 0L);
        Long date_start = intent.getLongExtra("date_start", 0L);
        Long date_end = intent.getLongExtra("date_end", 0L);
        String description = intent.getStringExtra("description");
        Float price = intent.getFloatExtra("price", 0);
        String address = intent.getStringExtra("address");
        Boolean kindergarten = intent.getBooleanExtra("kindergarten", false);

        return new Event(tittle, address, price, description, id, date_start, date_end,
                date_tickets, type, url_image, kindergarten, id_int);
    }

    private Notification getNotification(Context context) {

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_alcachofa_notification_24dp)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                R.mipmap.ic_launcher))
                        .setContentTitle(event.tittle)
                        .setContentText(context.getResources().getString(R.string.notification_hour))
                        .setGroup(GROUP_KEY_EVENTS)
                        .setSound(soundUri);

        // Intent action with notification click.
        Intent resultIntent = new Intent(context, DetailEventActivity.class);
        resultIntent.putExtra("id", event.id);
        resultIntent.putExtra("id_int", event.id_int);
        resultIntent.putExtra("url_image", event.url_image);
        resultIntent.putExtra("tittle", event.tittle);
        resultIntent.putExtra("date_start", event.date_start);
        resultIntent.putExtra("date_end", event.date_end);
        resultIntent.putExtra("description", event.description);
        resultIntent.putExtra("price", event.price);
        resultIntent.putExtra("date_tickets", event.date_tickets);
        resultIntent.putExtra("address", event.address);
        resultIntent.putExtra("kindergarten", event.kindergarten);
        resultIntent.putExtra("type", event.type);

        // FLAG_CANCEL_CURRENT replaces any earlier pending intent for this id_int, so a tap
        // delivers the latest extras.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, event.id_int, resultIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        return mBuilder.build();
    }

}
