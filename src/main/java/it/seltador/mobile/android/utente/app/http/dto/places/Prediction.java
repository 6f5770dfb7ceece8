package it.seltador.mobile.android.utente.app.http.dto.places;

/**
 * One suggestion; only its description text is read from the reply.
 */
public class Prediction {

    private String description;

    public String getDescription() {
        return description;
    }
}
