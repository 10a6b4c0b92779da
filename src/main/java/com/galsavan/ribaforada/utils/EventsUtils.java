/*
 * Formats event data for display. Prices become Spanish-locale euro amounts, and start and end
 * epoch-millisecond timestamps become either an hour range or a from-to day range, with
 * expositions shown by opening time. parseDateToString gives the compact form, and
 * parseDateToStringDetail adds day and month after R.string.date_break_line. All connecting words
 * come from the passed Context's string resources, and times use the default time zone.
 */
package com.galsavan.ribaforada.utils;

import android.content.Context;

import com.galsavan.ribaforada.R;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class EventsUtils {

    public static final String DATABASE_END_POINT = "events";

    /**
     * The type codes are strings, so the switches below match them with equals. Only
     * EVENT_TYPE_EXPOSITION changes the formatting here.
     */
    public static final String EVENT_TYPE_CULTURE = "0";
    public static final String EVENT_TYPE_SPORT = "1";
    public static final String EVENT_TYPE_SCOLAR = "2";
    public static final String EVENT_TYPE_POPULAR_CELEBRATION = "3";
    public static final String EVENT_TYPE_GASTRONOMIC = "4";
    public static final String EVENT_TYPE_POLITICAL = "5";
    public static final String EVENT_TYPE_RELIGIOUS = "6";
    public static final String EVENT_TYPE_SOCIAL = "7";
    public static final String EVENT_TYPE_OTHER = "8";
    public static final String EVENT_TYPE_SAN_BARTOLOME = "100";
    public static final String EVENT_TYPE_SAN_BLAS = "101";
    public static final String EVENT_TYPE_PINTXO_DAY = "102";
    public static final String EVENT_TYPE_ADVERTISEMENT = "500";
    public static final String EVENT_TYPE_EXPOSITION = "501";

    /**
     * Returns null for zero, negative or NaN prices, because NaN > 0 is false. Callers must handle
     * a null result.
     */
    public static String parsePriceToString(float price) {

        String formatedPrice;

        if (price > 0) {

            // Format price to show two decimals and Euro symbol
            Locale spanish = new Locale("es", "ES");
            // The es-ES currency format uses a decimal comma and the euro sign, so 5.5 gives 5,50
            // with the sign, whatever the device locale is.
            NumberFormat formatEuro = NumberFormat.getCurrencyInstance(spanish);

            formatedPrice = formatEuro.format(price);

        } else {
            formatedPrice = null;
        }

        return formatedPrice;
    }


    /**
     * Both Longs are unboxed, so a null in either throws NullPointerException. A null categorie
     * throws only in the multi-day branch, at the switch.
     */
    public static String parseDateToString(Long dateStart, Long dateEnd, String categorie, Context context) {

        String formattedDate = null;
        SimpleDateFormat parseFormat;

        // If end and start date are more than a day apart
        if (Math.abs(dateEnd - dateStart) > 24 * 3600 * 1000) {
            // The gap uses Math.abs, so swapped start and end pick the same branch. A gap of
            // exactly 86,400,000 ms is not more than a day and falls to the hour range, so 10:00
            // to 10:00 the next day prints 10:00-10:00.
            switch (categorie) {

                // Expositions event records open time
                case EventsUtils.EVENT_TYPE_EXPOSITION:
                    // Shows only the start's opening time; dateEnd is not used in this case.
                    parseFormat = new SimpleDateFormat("HH:mm");

                    formattedDate = context.getResources().getString(R.string.date_opening) + parseFormat.format(new Date(dateStart));
                    break;

                // Produces date_from, start day, date_de, start month, date_to, end day, date_de,
                // end month, with no year or hours. One Calendar is reused for both dates.
                default:
                    // Date by date display
                    parseFormat = new SimpleDateFormat("MMMM");
                    Calendar c = Calendar.getInstance();

                    c.setTime(new Date(dateStart));
                    String dayStart = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
                    String monthStart = parseFormat.format(new Date(dateStart));

                    // Create Start Date String
                    String dateStartString = context.getResources().getString(R.string.date_from) + dayStart + context.getResources()
                            .getString(R.string.date_de) + monthStart;

                    c.setTime(new Date(dateEnd));
                    String dayEnd = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
                    String monthEnd = parseFormat.format(new Date(dateEnd));

                    // Create End Date String
                    String dateEndString = context.getResources().getString(R.string.date_to) + dayEnd + context.getResources().getString
                            (R.string.date_de) + monthEnd;

                    formattedDate = dateStartString + dateEndString;


                    break;
            }

        } else {
            // Intraday display
            parseFormat = new SimpleDateFormat("HH:mm");

            // HH is 24-hour time, so 18:30 to 21:00 prints 18:30-21:00. This compact form shows no
            // date.
            String startHour = parseFormat.format(new Date(dateStart));
            String endHour = parseFormat.format(new Date(dateEnd));

            formattedDate = startHour + "-" + endHour;
        }

        return formattedDate;
    }


    /**
     * Uses the same branches and threshold as parseDateToString but gives longer output.
     * Expositions add the start day and month after date_break_line. The multi-day text is
     * identical to the compact form. The hour range is followed by date_break_line and the start
     * day and month.
     */
    public static String parseDateToStringDetail(Long dateStart, Long dateEnd, String categorie, Context context) {

        String formattedDate = null;
        Calendar c;
        SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat parseDateFormat = new SimpleDateFormat("MMMM");

        // If end and start date are more than a day apart
        if (Math.abs(dateEnd - dateStart) > 24 * 3600 * 1000) {

            switch (categorie) {

                // Expositions event records open time
                case EventsUtils.EVENT_TYPE_EXPOSITION:

                    // Date format to start date
                    c = Calendar.getInstance();
                    c.setTime(new Date(dateStart));
                    String dayStart = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
                    String monthStart = parseDateFormat.format(new Date(dateStart));

                    String dateString = dayStart + context.getResources().getString(R.string.date_de) + monthStart;

                    String startHour = parseFormat.format(new Date(dateStart));

                    formattedDate = context.getResources().getString(R.string.date_opening) + startHour + context.getResources()
                            .getString(R.string.date_break_line) + dateString;
                    break;

                default:
                    // Date by date display
                    c = Calendar.getInstance();
                    c.setTime(new Date(dateStart));
                    // dayStart and monthStart were declared in the exposition case. A switch body
                    // is one scope, so default only assigns them, and reordering the cases or
                    // giving them braces needs new declarations here.
                    dayStart = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
                    monthStart = parseDateFormat.format(new Date(dateStart));

                    // Create Start Date String
                    String dateStartString = context.getResources().getString(R.string.date_from) + dayStart + context.getResources()
                            .getString(R.string.date_de) + monthStart;

                    c = Calendar.getInstance();
                    c.setTime(new Date(dateEnd));
                    String dayEnd = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
                    String monthEnd = parseDateFormat.format(new Date(dateEnd));

                    // Create End Date String
                    String dateEndString = context.getResources().getString(R.string.date_to) + dayEnd + context.getResources().getString
                            (R.string.date_de) + monthEnd;

                    formattedDate = dateStartString + dateEndString;

                    break;
            }

        } else {
            // Intraday display

            // Create String hour
            String startHour = parseFormat.format(new Date(dateStart));
            String endHour = parseFormat.format(new Date(dateEnd));
            String hoursString = startHour + "-" + endHour;

            // Create Date String
            c = Calendar.getInstance();
            c.setTime(new Date(dateStart));
            String dayStart = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
            String monthStart = parseDateFormat.format(new Date(dateStart));

            String dateString = dayStart + context.getResources().getString(R.string.date_de) + monthStart;

            // Only the start day is shown, so 22:00 to 01:00 is labelled with the day it starts
            // on.
            formattedDate = hoursString + context.getResources().getString(R.string.date_break_line) + dateString;
        }

        return formattedDate;
    }
}
