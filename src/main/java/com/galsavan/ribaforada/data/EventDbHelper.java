/*
 * Creates and versions the SQLite database that holds favorite events. SQLiteOpenHelper opens the
 * file on the first getReadableDatabase or getWritableDatabase call. It runs onCreate when the
 * file is new and onUpgrade when the stored version is lower, and both paths end with the table
 * built from EventContract's names.
 */
package com.galsavan.ribaforada.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 *Simple class which define sqlite database for the app
 */

public class EventDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes the next open run onUpgrade, which drops the table, so every saved
     * favorite is lost.
     */
    private static final int DATABASE_VERSION = 3;

    static final String DATABASE_NAME="favorite_events.db";

    public EventDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column except kindergarten is NOT NULL, so an insert missing any of them fails;
        // kindergarten falls back to 0. Dates are stored as integers and price as REAL.
        final String SQL_CREATE_FAVORITE_EVENT_TABLE = "CREATE TABLE " +EventContract.EventsFavoriteEntry.TABLE_NAME+ " ("+
                EventContract.EventsFavoriteEntry.EVENT_ID   +" TEXT PRIMARY KEY UNIQUE, "+
                EventContract.EventsFavoriteEntry.EVENT_ID_INT +" INTEGER NOT NULL, "+
                EventContract.EventsFavoriteEntry.EVENT_TITTLE   +" TEXT NOT NULL, "+
                EventContract.EventsFavoriteEntry.EVENT_IMAGE_URL +" TEXT NOT NULL, "+
                EventContract.EventsFavoriteEntry.EVENT_TYPE   +" TEXT NOT NULL, "+
                EventContract.EventsFavoriteEntry.EVENT_DATE_TICKETS +" INTEGER NOT NULL,"+
                EventContract.EventsFavoriteEntry.EVENT_DATE_START +" INTEGER NOT NULL,"+
                EventContract.EventsFavoriteEntry.EVENT_DATE_END +" INTEGER NOT NULL,"+
                EventContract.EventsFavoriteEntry.EVENT_DESCRIPTION +" TEXT NOT NULL, "+
                EventContract.EventsFavoriteEntry.EVENT_PRICE +" REAL NOT NULL, "+
                EventContract.EventsFavoriteEntry.EVENT_ADDRESS +" TEXT NOT NULL, "+
                EventContract.EventsFavoriteEntry.EVENT_KINDERGARTEN + " INTEGER DEFAULT 0)";

        db.execSQL(SQL_CREATE_FAVORITE_EVENT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + EventContract.EventsFavoriteEntry.TABLE_NAME);
        onCreate(db);
    }
}
