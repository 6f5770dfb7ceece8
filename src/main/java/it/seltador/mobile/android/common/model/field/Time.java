/*
 * Serializable pair of start and end strings in HH:mm form. Helpers parse either one into a
 * Calendar that carries just that hour and minute.
 */
package it.seltador.mobile.android.common.model.field;

import android.util.Log;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Time implements Serializable {

    private String start;

    private String end;

    public static final String LOG_TAG = Time.class.getName();

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    @Override
    public String toString() {
        return "Time{" +
                "start='" + start + '\'' +
                ", end='" + end + '\'' +
                '}';
    }

    /**
     * Parsing only HH:mm leaves the date fields at the formatter's defaults rather than today, so
     * compare results by time of day only. For example, "09:15" gives hour 9 and minute 15. On a
     * ParseException it logs and returns null, so callers must check.
     */
    public Calendar getEndAsCalendar() {
        Calendar endCalendar = null;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            endCalendar = Calendar.getInstance();
            endCalendar.setTime(sdf.parse(this.getEnd()));
        } catch (ParseException pe) {
            Log.e(LOG_TAG, pe.getMessage());
            endCalendar = null;
        }
        return endCalendar;
    }

    /**
     * Follows the same steps as getEndAsCalendar for the start string, and also returns null when
     * parsing fails.
     */
    public Calendar getStartAsCalendar() {
        Calendar startCalendar = null;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            startCalendar = Calendar.getInstance();
            startCalendar.setTime(sdf.parse(this.getStart()));
        } catch (ParseException pe) {
            Log.e(LOG_TAG, pe.getMessage());
            startCalendar = null;
        }
        return startCalendar;
    }
}
