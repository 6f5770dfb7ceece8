/*
 * Read-only review parsed from the reply: the reviewer comes as a full User, the text is split
 * into text, pros and cons, and helpful is 0 when its key is missing.
 */
package it.seltador.mobile.android.utente.app.model;

import it.seltador.mobile.android.common.model.User;

/**
 * A facility review; date is "yyyy-MM-dd HH:mm:ss", helpful counts who found it useful.
 */
public class Review {

    private User user;

    private String date;

    private int helpful;

    private String text;

    private String pros;

    private String cons;

    public User getUser() {
        return user;
    }

    public String getDate() {
        return date;
    }

    public int getHelpful() {
        return helpful;
    }

    public String getText() {
        return text;
    }

    public String getPros() {
        return pros;
    }

    public String getCons() {
        return cons;
    }
}
