/*
 * Holds one day's schedule: a yyyy-MM-dd date string, an ordered list of Time slots, and closed
 * and crossDay flags. The day is parsed to midnight, the first slot's start and the last slot's
 * end are stamped onto it, and the close moves to the next day when it would fall before the open.
 */
package it.seltador.mobile.android.common.model.field;

import android.util.Log;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class DateTimes implements Serializable {

    public static final String TAG = DateTimes.class.getName();
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    private String date;

    /**
     * Defaults to false rather than null; the open and close calculations here never read it and
     * work out the rollover from the times.
     */
    private Boolean crossDay = false;

    private List<Time> times;

    private Boolean closed;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<Time> getTimes() {
        return times;
    }

    public void setTimes(List<Time> times) {
        this.times = times;
    }

    public Boolean getClosed() {
        return closed;
    }

    public void setClosed(Boolean closed) {
        this.closed = closed;
    }

    @Override
    public String toString() {
        return "DateTimes{" +
                "date='" + date + '\'' +
                ", times=" + times +
                '}';
    }

    /**
     * On a ParseException the error is logged and the calendar keeps the current instant, so a bad
     * date string yields now, not null.
     */
    public Calendar getDateAsCalendar(){
        Calendar date = null;
        try {
            date = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT);
            date.setTime(df.parse(getDate()));
        } catch (ParseException pe) {
            Log.e(TAG, pe.getMessage());
        }
        return date;
    }

    /**
     * Needs at least one slot, since get(0) throws on an empty list. Only hour and minute are
     * copied onto the midnight date, so start 18:30 gives 18:30:00.000 on that day.
     */
    public Calendar getFieldOpenTime() {
        final Time firstTime = this.times.get(0);
        final Calendar currentDate = this.getDateAsCalendar();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            Calendar tmpTime = Calendar.getInstance();
            tmpTime.setTime(sdf.parse(firstTime.getStart()));
            currentDate.set(Calendar.HOUR_OF_DAY, tmpTime.get(Calendar.HOUR_OF_DAY));
            currentDate.set(Calendar.MINUTE, tmpTime.get(Calendar.MINUTE));
        } catch (ParseException pe) {
            Log.e(TAG, pe.getMessage());
        }
        return currentDate;
    }

    /**
     * Example: first start 18:00 and last end 01:00 give 01:00 on the same day, which is before
     * 18:00, so one day is added; Calendar.add carries across month and year ends.
     */
    public Calendar getFieldCloseTime() {
        final Time lastTime = this.times.get(this.times.size()-1);
        final Calendar currentDate = this.getDateAsCalendar();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            Calendar tmpTime = Calendar.getInstance();
            tmpTime.setTime(sdf.parse(lastTime.getEnd()));
            currentDate.set(Calendar.HOUR_OF_DAY, tmpTime.get(Calendar.HOUR_OF_DAY));
            currentDate.set(Calendar.MINUTE, tmpTime.get(Calendar.MINUTE));
        } catch (ParseException pe) {
            Log.e(TAG, pe.getMessage());
        }

        /**
         * Se la data di chiusura è prima dell'ora di apertura, vuol dire che la chiusura è il gg seguente.
         */
        if(this.getFieldOpenTime().after(currentDate)){
            currentDate.add(Calendar.DATE, 1);
        }

        return currentDate;
    }

    public Boolean getCrossDay() {
        return crossDay;
    }

    public void setCrossDay(Boolean crossDay) {
        this.crossDay = crossDay;
    }
}
