/*
 * Write-only holder: it has setters and no getters, so its values are read only by serializing the
 * object, as Gson does by field name.
 */
package it.seltador.mobile.android.utente.app.model;

import java.io.Serializable;

/**
 * A booking request, sent as its Gson JSON: date "yyyy-MM-dd HH:mm", duration in minutes and the
 * field as the search gave it.
 */
public class Booking implements Serializable {

    private String date;

    private String duration;

    private CustomField field;

    public void setDate(String date) {
        this.date = date;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setField(CustomField field) {
        this.field = field;
    }
}
