/*
 * Holds one calendar event in public fields that Firebase maps to and from the database. The empty
 * constructor serves that mapping, and the full constructor builds events in code. The Date
 * constructor makes an entry that carries only the excluded day and month text. Events sort by
 * date_start, earliest first.
 */
package com.galsavan.ribaforada.model;

import com.google.firebase.database.Exclude;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Event implements Comparable<Event>{

    public String tittle;
    public String address;
    public Float price;
    public String description;
    public String id;
    public Long date_start;
    public Long date_end;
    public Long date_tickets;
    public String type;
    public String url_image;
    public boolean kindergarten;
    public int id_int;

    @Exclude
    public String day;
    @Exclude
    public String month;

    public Event(String tittle, String address, Float price, String description,
                 String id, Long date_start, Long date_end, Long date_tickets, String type, String url_image, boolean kindergarten,
                 int id_int) {
        this.tittle = tittle;
        this.address = address;
        this.price = price;
        this.description = description;
        this.id = id;
        this.date_start = date_start;
        this.date_end = date_end;
        this.date_tickets = date_tickets;
        this.type = type;
        this.url_image = url_image;
        this.kindergarten = kindergarten;
        this.id_int = id_int;
    }

    /**
     * Entry holding only the day and short month name of the given date.
     * @param date date to take the day and month from
     */
    public Event(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The day has no leading zero, so it is 5 and not 05. The short month name follows the
        // device's default locale and time zone.
        this.day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        SimpleDateFormat parseFormat = new SimpleDateFormat("MMM");
        this.month = parseFormat.format(date);
    }

    public Event() {

    }

    /**
     * Both events need a non-null date_start. Entries made by the Date constructor have none.
     */
    @Override
    public int compareTo(Event event) {
        return this.date_start.compareTo(event.date_start);
    }

}
