/*
 * Wraps one Date for the search. It formats that date with the Italian locale and the default time
 * zone, and turns it into a fresh Calendar on request. The stored Date is returned as is.
 */
package it.seltador.mobile.android.common.widget.datetime;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The date and time picked for a search. getDateString() gives the text shown in the search form
 * and sent as the search "date" parameter: "dd/MM/yyyy HH:mm".
 */
public class DateTime implements Serializable {

    private static final String DEFAULT_PATTERN = "dd/MM/yyyy HH:mm";

    private final Date date;

    public DateTime(Date date) {
        this.date = date;
    }

    public String getDateString() {
        return getDateString(DEFAULT_PATTERN);
    }

    public String getDateString(String pattern) {
        // A new formatter per call, so no formatter instance is shared between threads. Example: 5
        // March 2024 at 09:30 gives "05/03/2024 09:30".
        return new SimpleDateFormat(pattern, Locale.ITALY).format(date);
    }

    public Date getDate() {
        return date;
    }

    /**
     * Each call returns a new Calendar, so changing it does not change this DateTime.
     */
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
