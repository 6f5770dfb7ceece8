/*
 * The only field is url, which is set by parsing, since there is no setter.
 */
package it.seltador.mobile.android.utente.app.model;

/**
 * A picture of a facility.
 */
public class Picture {

    private String url;

    public String getUrl() {
        return url;
    }
}
