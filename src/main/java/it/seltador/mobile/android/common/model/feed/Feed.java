/*
 * Plain holder of one feed item's title, text and date, all strings as received. The date is not
 * parsed here.
 */
package it.seltador.mobile.android.common.model.feed;

/**
 * One news item of the feeds screen, as FeedsAdapter shows it: its date, title and text.
 */
public class Feed {

    private String title;

    private String text;

    private String date;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }
}
