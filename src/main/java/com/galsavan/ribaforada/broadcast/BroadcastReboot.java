/*
 * Loads the favorite events on a background AsyncTask and, once they are loaded, sets a wake-up
 * alarm aimed at BroadcastManager one hour before each favorite starts. onReceive must store the
 * context and create the EventProvider before starting the task, because doInBackground and
 * setAlarmOnFavorite read them. eventList is written in the background and read in onPostExecute
 * on the main thread.
 */
package com.galsavan.ribaforada.broadcast;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.galsavan.ribaforada.data.EventProvider;
import com.galsavan.ribaforada.model.Event;

import java.util.List;

public class BroadcastReboot extends BroadcastReceiver {

    private EventProvider eventProvider;
    private List<Event> eventList;
    private Context context;
    /**
     * One hour in milliseconds: 60 × 60 × 1000.
     */
    private static final int TIME_HORA = 3600000;
    private GetFavoritesAsync getFavoritesAsync;

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;

        eventProvider = new EventProvider(context);
        getFavoritesAsync = new GetFavoritesAsync();
        getFavoritesAsync.execute();
    }

    private void setAlarmOnFavorite(){

        for (Event event: eventList) {
            Intent notificationIntent = new Intent(context, BroadcastManager.class);
            // BroadcastManager.getEvent reads these extras back under the same keys.
            notificationIntent.putExtra("id", event.id);
            notificationIntent.putExtra("id_int", event.id_int);
            notificationIntent.putExtra("url_image", event.url_image);
            notificationIntent.putExtra("tittle", event.tittle);
            notificationIntent.putExtra("date_start", event.date_start);
            notificationIntent.putExtra("date_end", event.date_end);
            notificationIntent.putExtra("description", event.description);
            notificationIntent.putExtra("price", event.price);
            notificationIntent.putExtra("date_tickets", event.date_tickets);
            notificationIntent.putExtra("address", event.address);
            notificationIntent.putExtra("kindergarten", event.kindergarten);
            notificationIntent.putExtra("type", event.type);

            // Using id_int as the request code gives each event its own pending intent, the one
            // BroadcastManager later cancels.
            PendingIntent pEventNotification = PendingIntent.getBroadcast(context,
                    event.id_int, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

            long hWarning = event.date_start;
            long notification;
            long timeNow = System.currentTimeMillis();
            // Notify one hour before the event starts.
            notification = hWarning - TIME_HORA;

            // Only future times are set: for a start at 10:00 the alarm is at 9:00, and if it is
            // already 9:30 no alarm is registered.
            if(timeNow < notification){
                AlarmManager myAlarmEventNotification =(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                myAlarmEventNotification.set(AlarmManager.RTC_WAKEUP, notification, pEventNotification);
            }
        }
    }


    public class GetFavoritesAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // Runs off the main thread; the result is used only once onPostExecute calls
            // setAlarmOnFavorite.
            eventList = eventProvider.getFavoriteEventList();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            setAlarmOnFavorite();
        }
    }
}
