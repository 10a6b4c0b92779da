/*
 * Reads and writes the favorite-events table: it adds a favorite, removes one, tests membership
 * and lists favorites that have not ended. Each public method first closes the helper held in the
 * field and opens a fresh one, so the helper and the context are the only shared state. Events are
 * mapped to rows column by column, with the kindergarten flag stored as 1 or 0, and are mapped
 * back the same way when listed.
 */
package com.galsavan.ribaforada.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galsavan.ribaforada.model.Event;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This class allows to access to Sqlite database
 */

public class EventProvider {

    /**
     * Replaced at the start of every public method, with the previous instance closed before its
     * replacement opens the database.
     */
    private EventDbHelper eventDbHelper;

    /**
     * Kept so each method can build a new helper, which needs the context to locate the database
     * file.
     */
    private Context context;

    /**
     * Constructor
     * @param context Context
     */
    public EventProvider(Context context) {
        this.context = context;
        this.eventDbHelper = new EventDbHelper(context);
    }

    /**
     * Allows to add a favorite events to database, the event isn't added if already exists.
     * @param event Event
     */
    public void putFavoriteEvent(Event event) {
        // A new helper is built on every call, replacing and closing the one made before.
        eventDbHelper.close();
        eventDbHelper = new EventDbHelper(context);
        SQLiteDatabase db = eventDbHelper.getWritableDatabase();

        // SQLite has no boolean type, so the flag becomes 1 for true and 0 for false;
        // getFavoriteEventList turns only 1 back into true.
        int kindergarten;
        if (event.kindergarten) {
            kindergarten = 1;
        }else {
            kindergarten= 0;
        }

        ContentValues values = new ContentValues();
        values.put(EventContract.EventsFavoriteEntry.EVENT_ID,event.id );
        values.put(EventContract.EventsFavoriteEntry.EVENT_ID_INT,event.id_int );
        values.put(EventContract.EventsFavoriteEntry.EVENT_TITTLE,event.tittle);
        values.put(EventContract.EventsFavoriteEntry.EVENT_IMAGE_URL,event.url_image );
        values.put(EventContract.EventsFavoriteEntry.EVENT_TYPE,event.type);
        values.put(EventContract.EventsFavoriteEntry.EVENT_DATE_TICKETS,event.date_tickets );
        values.put(EventContract.EventsFavoriteEntry.EVENT_DATE_START,event.date_start);
        values.put(EventContract.EventsFavoriteEntry.EVENT_DATE_END,event.date_end);
        values.put(EventContract.EventsFavoriteEntry.EVENT_DESCRIPTION,event.description);
        values.put(EventContract.EventsFavoriteEntry.EVENT_PRICE,event.price );
        values.put(EventContract.EventsFavoriteEntry.EVENT_ADDRESS,event.address);
        values.put(EventContract.EventsFavoriteEntry.EVENT_KINDERGARTEN,kindergarten);

        // Because id is the primary key, inserting an id that is already stored breaks the
        // constraint. insert then returns -1 and leaves the existing row unchanged, which is how
        // duplicates are skipped.
        db.insert(EventContract.EventsFavoriteEntry.TABLE_NAME, null,values);

    }

    /**
     * Allows to delete a event from database
     * @param event Event to delete
     */
    public void deleteFavoriteEvent(Event event){
        eventDbHelper.close();
        eventDbHelper = new EventDbHelper(context);
        SQLiteDatabase db = eventDbHelper.getReadableDatabase();

        // Rows are matched by the string id only, and the placeholder takes its value from
        // selectionArgs rather than from text joined into the SQL.
        String selection = EventContract.EventsFavoriteEntry.EVENT_ID + " = ?";

        String[] selectionArgs = {event.id};

        db.delete(EventContract.EventsFavoriteEntry.TABLE_NAME,selection, selectionArgs);


    }

    /**
     * Allows to check if the events is in the database
     * @param event Event to check
     * @return boolean
     */
    public Boolean isFavoriteEvent(Event event) {
        eventDbHelper.close();
        eventDbHelper = new EventDbHelper(context);
        SQLiteDatabase db = eventDbHelper.getReadableDatabase();

        // Only the id column is fetched, because the query just has to learn whether a row exists.
        String[] projection ={
                EventContract.EventsFavoriteEntry.EVENT_ID
        };

        String selection = EventContract.EventsFavoriteEntry.EVENT_ID + " = ?";
        String[] selectionArgs = {event.id};

        Cursor cursor = db.query(
                EventContract.EventsFavoriteEntry.TABLE_NAME ,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                null);


        // moveToFirst is true exactly when a row matched, and since id is unique at most one can.
        // The cursor is closed before returning.
        boolean found = cursor.moveToFirst();
        cursor.close();
        if (found) {
            return true;


        } else
            return false;

    }

    /**
     * Return all favorites events
     * @return List<Event>
     */
    public List<Event> getFavoriteEventList(){
        eventDbHelper.close();
        eventDbHelper = new EventDbHelper(context);
        SQLiteDatabase db = eventDbHelper.getReadableDatabase();

        List<Event> eventList= new ArrayList<>();

        String[] projection ={
                EventContract.EventsFavoriteEntry.EVENT_ID,
                EventContract.EventsFavoriteEntry.EVENT_ID_INT,
                EventContract.EventsFavoriteEntry.EVENT_TITTLE,
                EventContract.EventsFavoriteEntry.EVENT_IMAGE_URL,
                EventContract.EventsFavoriteEntry.EVENT_TYPE,
                EventContract.EventsFavoriteEntry.EVENT_DATE_TICKETS,
                EventContract.EventsFavoriteEntry.EVENT_DATE_START,
                EventContract.EventsFavoriteEntry.EVENT_DATE_END,
                EventContract.EventsFavoriteEntry.EVENT_DESCRIPTION,
                EventContract.EventsFavoriteEntry.EVENT_PRICE,
                EventContract.EventsFavoriteEntry.EVENT_ADDRESS,
                EventContract.EventsFavoriteEntry.EVENT_KINDERGARTEN
        };

        Cursor cursor = db.query(
                EventContract.EventsFavoriteEntry.TABLE_NAME ,
                projection,
                null,
                null,
                null,
                null,
                null);

        // On an empty table moveToFirst is false, so the loop is skipped and an empty list is
        // returned.
        if (cursor.moveToFirst()) {
            while (cursor.isAfterLast() == false) {
                // Each column is found by name with getColumnIndexOrThrow, so a column left out of
                // the projection throws IllegalArgumentException.
                String id = cursor.getString(cursor.getColumnIndexOrThrow(EventContract.EventsFavoriteEntry.EVENT_ID));
                int eventIDInt= cursor.getInt(cursor.getColumnIndexOrThrow(EventContract.EventsFavoriteEntry.EVENT_ID_INT));
                String tittle= cursor.getString(cursor.getColumnIndexOrThrow(EventContract.EventsFavoriteEntry.EVENT_TITTLE));
                String image_url= cursor.getString(cursor.getColumnIndexOrThrow(EventContract.EventsFavoriteEntry.EVENT_IMAGE_URL));
                String type= cursor.getString(cursor.getColumnIndexOrThrow(EventContract.EventsFavoriteEntry.EVENT_TYPE));
                Long date_start= cursor.getLong(cursor.getColumnIndexOrThrow(EventContract.EventsFavoriteEntry.EVENT_DATE_START));
                Long date_end= cursor.getLong(cursor.getColumnIndexOrThrow(EventContract.EventsFavoriteEntry.EVENT_DATE_END));
                Long date_tickets= cursor.getLong(cursor.getColumnIndexOrThrow(EventContract.EventsFavoriteEntry.EVENT_DATE_TICKETS));
                String description= cursor.getString(cursor.getColumnIndexOrThrow(EventContract.EventsFavoriteEntry.EVENT_DESCRIPTION));
                Float price= cursor.getFloat(cursor.getColumnIndexOrThrow(EventContract.EventsFavoriteEntry.EVENT_PRICE));
                String address= cursor.getString(cursor.getColumnIndexOrThrow(EventContract.EventsFavoriteEntry.EVENT_ADDRESS));
                int kindergarten_int = cursor.getInt(cursor.getColumnIndexOrThrow(EventContract.EventsFavoriteEntry.EVENT_KINDERGARTEN));

                Boolean kindergarten = false;

                if (kindergarten_int == 1){
                    kindergarten = true;
                }

                // The constructor's argument order differs from the column order: tittle, address,
                // price, description, id, start, end, tickets dates, type, image, kindergarten,
                // then the int id. Swapping two same-typed arguments still compiles.
                Event event = new Event (tittle,address,price,description,id,date_start,date_end,date_tickets,type,image_url,kindergarten,eventIDInt);

                // Favorites that ended before the current time in milliseconds stay stored but are
                // left out of the list, while an event ending exactly now is kept. For example,
                // date_end 1000 with now 1001 is dropped.
                if (event.date_end >= new Date().getTime()){
                    eventList.add(event);
                }


                cursor.moveToNext();
            }
        }
        cursor.close();
        return eventList;
    }
}
