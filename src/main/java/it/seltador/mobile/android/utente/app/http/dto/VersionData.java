/*
 * Read only through getError; Gson fills the private field from the reply's error key.
 */
package it.seltador.mobile.android.utente.app.http.dto;

/**
 * Reply to the version check: a non-empty error means the app must be updated.
 */
public class VersionData {

    private String error;

    /**
     * Never null: a missing or null error reads as "".
     */
    public String getError() {
        return error != null ? error : "";
    }
}
