/*
 * Names the SQLite table and column strings shared by EventDbHelper, which builds the favorites
 * table from them, and EventProvider, which uses them in every insert, delete and query.
 */
package com.galsavan.ribaforada.data;

/**
 * Simple defines sqlite database table
 */

public class EventContract {

    public static final class EventsFavoriteEntry {

        public static final String TABLE_NAME = "favorite_events";

        /**
         * EVENT_ID is the string primary key of the table, while EVENT_ID_INT is a separate
         * integer column.
         */
        public static final String EVENT_ID = "id";
        public static final String EVENT_ID_INT = "id_int";
        public static final String EVENT_TITTLE = "tittle";
        public static final String EVENT_IMAGE_URL = "url_image";
        public static final String EVENT_TYPE = "type";
        public static final String EVENT_DATE_TICKETS = "date_tickets";
        public static final String EVENT_DATE_START = "date_start";
        public static final String EVENT_DATE_END = "date_end";
        public static final String EVENT_DESCRIPTION = "description";
        public static final String EVENT_PRICE = "price";
        public static final String EVENT_ADDRESS = "address";
        public static final String EVENT_KINDERGARTEN = "kindergarten";

    }
}
