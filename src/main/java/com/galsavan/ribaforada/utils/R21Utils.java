/*
 * Holds the database node names for standings and results. It formats a result's millisecond
 * timestamp as long date text and splits a row width into column widths, where index 1 gets
 * FRACTION_TEAM shares and each other non-last column gets FRACTION.
 */
package com.galsavan.ribaforada.utils;

import android.content.Context;

import com.galsavan.ribaforada.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class R21Utils {

    public static final String DATABASE_END_POINT_LEAGUE = "clasification";
    public static final String DATABASE_END_POINT_RESULTS = "results";

    public static final String RESULTS_DATE = "date";
    public static final int FRACTION = 1;
    public static final int FRACTION_TEAM = 4;

    /**
     * Output is day, date_de, full month, date_de, year, in the default locale and time zone. A
     * null date throws on unboxing.
     */
    public static String parseDateToString(Long date, Context context) {
        SimpleDateFormat parseFormat = new SimpleDateFormat("MMMM");

        Calendar c = Calendar.getInstance();
        c.setTime(new Date(date));
        String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        String month = parseFormat.format(new Date(date));
        String year = String.valueOf(c.get(Calendar.YEAR));

        return day + context.getResources().getString(R.string.date_de) + month + context.getResources().getString
                (R.string.date_de) + year;
    }

    /**
     * Worked case: width 1080, density 3 and 4 columns give 1020 usable width and 7 shares.
     * Columns 0 and 2 get 145, column 1 gets 582, and the last gets 1020 - 872 = 148, which
     * includes the rounding leftovers.
     */
    public static int[] calculateWidthComponents(int screenWidth, int numComponents, float density) {
        // screenWidth - 10 left, - 10 rigth
        int widthComponent = (int) ((screenWidth - (2 * (10 * density))));
        int[] widthComponentArray = new int[numComponents];
        // Number of fraction of cutted component and numComponents - 1 to the last component
        int fraction = (FRACTION * (numComponents - 1)) + FRACTION_TEAM;

        // All but the last component
        int accum = 0;
        // numComponents must be at least 1, or the last index is -1. With 2 columns, index 1 is
        // the last column and takes the remainder, which is still 4 of 5 shares.
        for (int i = 0; i < numComponents - 1; i++) {
            if (i == 1) {
                widthComponentArray[i] = ((widthComponent * FRACTION_TEAM) / fraction);
                accum += widthComponentArray[i];
            } else {
                widthComponentArray[i] = ((widthComponent * FRACTION) / fraction);
                accum += widthComponentArray[i];
            }

        }

        // Last component takes the remaining width
        widthComponentArray[numComponents - 1] = (widthComponent - accum);


        return widthComponentArray;
    }
}
